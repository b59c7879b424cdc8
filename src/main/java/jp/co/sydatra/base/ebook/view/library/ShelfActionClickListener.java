package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class ShelfActionClickListener implements View.OnClickListener {
    final LeftMenuFragment fragment;

    ShelfActionClickListener(LeftMenuFragment leftMenuFragment) {
        this.fragment = leftMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        // Every click on the secret action (button_secret) toggles the secret library lock.
        this.fragment.toggleSecretLibraryLock();
    }
}
