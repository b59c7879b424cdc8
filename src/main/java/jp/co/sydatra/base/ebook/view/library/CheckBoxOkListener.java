/*
 * Saves the checkbox state into the fragment's arguments under "checked", then reports the pressed
 * button. This order means the result is already in the arguments when the fragment's notification
 * runs.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

final class CheckBoxOkListener implements DialogInterface.OnClickListener {

	final LibraryDialogFragment fragment;

	final CheckBox checkBox;

	CheckBoxOkListener(LibraryDialogFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Bundle bundle = fragment.getArguments();
		bundle.putBoolean("checked", checkBox.isChecked());
		fragment.notifyButtonClicked(which);
	}

}
