package jp.co.sydatra.base.ebook.view.preference;

import android.view.View;

final class LibrarySecretSetClickListener implements View.OnClickListener {
    final LibrarySecretActivity activity;

    LibrarySecretSetClickListener(final LibrarySecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Opens the dialog for registering a library password, after the current one is checked.
        LibrarySecretActivity.showPasswordSetting(activity);
    }
}
