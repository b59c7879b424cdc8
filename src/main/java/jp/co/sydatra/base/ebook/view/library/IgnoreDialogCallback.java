/*
 * A dialog callback that ignores both cancelling and every button press, for dialogs that need no
 * follow-up. It only keeps the fragment it was built with.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class IgnoreDialogCallback implements DialogCallback {
    final SmartConditionFragment library;

    IgnoreDialogCallback(SmartConditionFragment library) {
        this.library = library;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
    }
}
