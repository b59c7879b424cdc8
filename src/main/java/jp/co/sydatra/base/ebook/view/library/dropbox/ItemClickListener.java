/*
 * Handles taps in the import list. An entry whose d flag is set has its g value made the current
 * directory, and the list is reloaded. Other entries, if their row is enabled, start an attribute
 * lookup by entry.a(), which is answered in BookAttributeCallback.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.e;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final DropboxImportFragment fragment;

	ItemClickListener(DropboxImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		e entry = (e) parent.getItemAtPosition(position);
		if (entry.d) {
			fragment.directory = entry.g;
			fragment.loadDirectory();
		} else if (view.isEnabled()) {
			NativeMethod4Common naticeCommon = new NativeMethod4Common();
			naticeCommon.getBookAttributeByFileName(entry.a(), new BookAttributeCallback(fragment, entry));
		}
	}

}
