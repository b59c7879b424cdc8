/*
 * Stores the inverse of the checkbox state as library_auto_import, so ticking the box turns
 * automatic import off.
 */
package jp.co.sydatra.base.ebook.util;

import android.widget.CompoundButton;

final class AutoImportToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ImportDialog owner;
	
	AutoImportToggleListener(ImportDialog owner) {
		this.owner = owner;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean state) {
		PrefsStore.setBooleanPreference("library_auto_import", !state);
	}
}
