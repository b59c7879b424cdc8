package jp.co.sydatra.base.ebook.view.preference;

import android.view.View;

final class LibrarySecretSetClickListener implements View.OnClickListener {
    final LibrarySecretActivity activity;

    LibrarySecretSetClickListener(final LibrarySecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
<<<<<<< HEAD
        // Opens the dialog for registering a library password, after the current one is checked.
=======
        // Opens the password setting (register, or enter the current one first).
>>>>>>> part/store-ui
        LibrarySecretActivity.showPasswordSetting(activity);
    }
}
