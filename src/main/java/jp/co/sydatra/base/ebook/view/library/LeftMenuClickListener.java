/*
 * Click handler whose action depends on the library state. In smart mode it posts a shelf item
 * event through the primary cache. Otherwise it opens the left menu fragment's rename dialog for
 * this state, unless the left menu is disabled in config.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.CacheHolder;

final class LeftMenuClickListener implements View.OnClickListener {
	final LibraryBaseFragment libraryFragment;

    LeftMenuClickListener(LibraryBaseFragment fragment) {
    	this.libraryFragment = fragment;
    }

	@Override
	public final void onClick(View view) {
		if(this.libraryFragment.libraryState.smart) {
			CacheHolder.getPrimaryCache().post(new ShelfItemEvent(this.libraryFragment.libraryState));
		}
		else if(!AppConfig.leftMenuDisabled) {
			((LeftMenuFragment) this.libraryFragment.getFragmentManager().findFragmentById(ViewIds.frame_leftmenu)).showRenameDialog(this.libraryFragment.libraryState);
		}
	}
}
