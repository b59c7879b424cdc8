package jp.co.sydatra.base.ebook.view.preference;

import android.view.View;

final class LibrarySecretClearClickListener implements View.OnClickListener {
    final LibrarySecretActivity activity;

    LibrarySecretClearClickListener(final LibrarySecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
<<<<<<< HEAD
        // Clearing starts by asking to confirm the reset.
=======
        // Clearing starts with the reset confirmation.
>>>>>>> part/store-ui
        LibrarySecretActivity.showResetConfirm(activity);
    }
}
