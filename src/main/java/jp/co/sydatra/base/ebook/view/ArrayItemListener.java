/*
 * Item listener for list dialogs fed by a string array. It stores the chosen entry under
 * "stringListResult" in the fragment's arguments, then reports its index as which, so the callback
 * can read the chosen text.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;
import android.os.Bundle;

final class ArrayItemListener implements DialogInterface.OnClickListener {
    final CommonDialogFragment dialog;
    final String[] items;
    ArrayItemListener(CommonDialogFragment dialog, String[] items) {
        this.dialog = dialog;
        this.items = items;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bundle args = this.dialog.getArguments();
        args.putString("stringListResult", items[which]);
        this.dialog.notifyButtonClicked(which);
    }
}
