/*
 * Button handler on the library information screen that asks for confirmation before the library
 * reset.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import jp.co.sydatra.base.ebook.StringIds;

final class LibraryResetClickListener implements View.OnClickListener {
    final LibraryInformationActivity activity;

    LibraryResetClickListener(final LibraryInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final DialogInterface.OnClickListener confirm = new LibraryResetConfirmListener(this);
        // Only OK carries LibraryResetConfirmListener, which starts the reset task; Cancel has no
        // listener and just closes the dialog.
        new AlertDialog.Builder(activity)
        .setPositiveButton(activity.getString(StringIds.ok), confirm)
        .setNegativeButton(activity.getString(StringIds.cancel), null)
        .create().show();
    }
}
