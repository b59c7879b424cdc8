/*
 * Writes a picked date into the fragment's arguments as year, month, day and a timestamp in
 * seconds, then reports it as the positive button.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Calendar;

final class DatePickedListener implements net.simonvt.datepicker.f {

	final LibraryDialogFragment fragment;

	final Calendar calendar;

	DatePickedListener(LibraryDialogFragment fragment, Calendar calendar) {
		this.fragment = fragment;
		this.calendar = calendar;
	}

	@Override
	public final void a(int year, int monthOfYear, int dayOfMonth) {
		// set changes only the year, month and day, so the calendar keeps its earlier time of day.
		calendar.set(year, monthOfYear, dayOfMonth);
		Bundle bundle = fragment.getArguments();
		bundle.putInt("year", year);
		bundle.putInt("month", monthOfYear);
		bundle.putInt("day", dayOfMonth);
		// Dividing by 1000 truncates to whole seconds, so 1500 ms becomes 1.
		bundle.putLong("time", calendar.getTimeInMillis()/1000);
		fragment.notifyButtonClicked(DialogInterface.BUTTON_POSITIVE);
	}

}
