/*
 * Presents a spinner's items as a single-choice alert dialog and applies the picked item back to
 * the spinner. show builds a new dialog each time from the adapter given to setAdapter. onClick
 * selects the item, notifies the spinner's listener and dismisses the dialog.
 */
package jp.co.sydatra.base.ebook.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

final class SpinnerChoiceDialog implements DialogInterface.OnClickListener, ChoiceDialog {
    private ListAdapter adapter;
    private CharSequence title;
    final SimpleSpinner spinner;
    private AlertDialog dialog;

    SpinnerChoiceDialog(SimpleSpinner spinner) {
        this.spinner = spinner;
    }

    SpinnerChoiceDialog(SimpleSpinner spinner, byte unused) {
        this(spinner);
    }

    @SuppressLint("NewApi")
    @Override
    public final void show() {
        // Without an adapter there are no items to list, so nothing is shown.
        if (adapter == null) {
            return;
        }
        Context context = spinner.getContext();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setCancelable(true);
        // The spinner's current position is pre-checked, and this object receives the item clicks.
        builder.setSingleChoiceItems(adapter, spinner.getSelectedItemPosition(), this);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        spinner.setSelection(which);

        // The listener is called by hand with a null parent view and the adapter's id for the
        // chosen row, and only when both the listener and the adapter exist.
        if (spinner.itemSelectedListener != null && adapter != null) {
            spinner.itemSelectedListener.onItemSelected(
                    null,
                    spinner.getSelectedView(),
                    which,
                    adapter.getItemId(which)
            );
        }

        this.dialog.dismiss();
        this.dialog = null;
    }
}
