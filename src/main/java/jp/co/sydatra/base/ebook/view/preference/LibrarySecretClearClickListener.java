/*
 * Button handler on the library secret screen that starts the password clearing flow.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.view.View;

final class LibrarySecretClearClickListener implements View.OnClickListener {
    final LibrarySecretActivity activity;

    LibrarySecretClearClickListener(final LibrarySecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Clearing starts by asking to confirm the reset.
        LibrarySecretActivity.showResetConfirm(activity);
    }
}
