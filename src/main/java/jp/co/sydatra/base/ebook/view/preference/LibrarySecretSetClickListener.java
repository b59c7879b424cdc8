package jp.co.sydatra.base.ebook.view.preference;

import android.view.View;

final class LibrarySecretSetClickListener implements View.OnClickListener {
    final LibrarySecretActivity activity;

    LibrarySecretSetClickListener(final LibrarySecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Opens the password setting (register, or enter the current one first).
        LibrarySecretActivity.showPasswordSetting(activity);
    }
}
