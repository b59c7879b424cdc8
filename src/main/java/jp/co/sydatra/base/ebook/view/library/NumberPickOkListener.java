/*
 * Saves the picker's current value into the fragment's arguments under "value", then reports the
 * pressed button. This order means the value is there when the notification runs.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;
import android.os.Bundle;

import net.simonvt.numberpicker.NumberPicker;

final class NumberPickOkListener implements DialogInterface.OnClickListener {

	final LibraryDialogFragment fragment;

	final NumberPicker picker;

	NumberPickOkListener(LibraryDialogFragment fragment, NumberPicker picker) {
		this.fragment = fragment;
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Bundle bundle = fragment.getArguments();
		bundle.putInt("value", picker.getValue());
		fragment.notifyButtonClicked(which);
	}

}
