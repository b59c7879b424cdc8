/*
 * On an object event, reloads the last bookshelf when the main frame shows a library or
 * empty-library fragment. The tutorial is shown only on the first such event.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.util.PrefsStore;

final class LibraryMainListener extends NoOpListener {

	final LoginStatusReceiver owner;

	LibraryMainListener(LoginStatusReceiver owner) {
		this.owner = owner;
	}

	@Override
	public final void notifyObjectEvent(Object object, EventObject event) {
		Fragment fragment = owner.activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		if (fragment instanceof LibraryBaseFragment || fragment instanceof EmptyLibraryFragment) {
			owner.activity.loadLastBookShelf();
		}
		// The flag is saved only after the tutorial is shown, so every later event skips it.
		if (PrefsStore.getBooleanPreference("library_main_tutorial_shown", false) == false) {
			owner.activity.controller.showTutorial();
			PrefsStore.setBooleanPreference("library_main_tutorial_shown", true);
		}
	}

}
