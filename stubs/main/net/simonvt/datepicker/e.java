/*
 * Stand-in for the date picker backport net.simonvt.datepicker (not served): e is the date picker
 * dialog, an AlertDialog showing a DatePicker (field a, here android.widget.DatePicker). Its own OK
 * button hands the picked date to the listener f; the caller adds the other buttons.
 */
package net.simonvt.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

public class e extends AlertDialog implements DialogInterface.OnClickListener {

    public final DatePicker a;

    private final f listener;

    public e(Context context, int theme, f listener, int year, int month, int day) {
        super(context, theme);
        this.listener = listener;
        a = new DatePicker(getContext());
        a.init(year, month, day, null);
        setView(a);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // Ends any pending text entry in the picker so its fields hold the typed date.
            a.clearFocus();
            listener.a(a.getYear(), a.getMonth(), a.getDayOfMonth());
        }
    }
}
