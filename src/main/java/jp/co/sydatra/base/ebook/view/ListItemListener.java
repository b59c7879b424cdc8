/*
 * Item listener for list dialogs fed by an ArrayList. It casts the chosen element to String,
 * stores it under "stringListResult" in the fragment's arguments, then reports its index through
 * notifyButtonClicked.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

final class ListItemListener implements DialogInterface.OnClickListener {
    final CommonDialogFragment dialog;
    final ArrayList items;
    ListItemListener(CommonDialogFragment dialog, ArrayList items) {
        this.dialog = dialog;
        this.items = items;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bundle args = this.dialog.getArguments();
        args.putString("stringListResult", (String)items.get(which));
        this.dialog.notifyButtonClicked(which);
    }
}
