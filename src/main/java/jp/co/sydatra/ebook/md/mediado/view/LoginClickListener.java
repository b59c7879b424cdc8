/*
 * Login button handler on RootActivity that opens LoginActivity for a result.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final RootActivity activity;

    /** コンストラクタ */
    LoginClickListener(final RootActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(final View v) {
		// The result comes back through RootActivity.onActivityResult with request code 1001.
		activity.openLogin();
	}
}
