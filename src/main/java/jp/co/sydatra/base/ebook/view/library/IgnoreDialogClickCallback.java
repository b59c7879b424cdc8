/*
 * Both callback methods are empty, so closing or answering the dialog leads to nothing further.
 * The object only holds the fragment passed to its constructor.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class IgnoreDialogClickCallback implements DialogCallback {
    final SmartConditionFragment library;

    IgnoreDialogClickCallback(SmartConditionFragment library) {
        this.library = library;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
    }
}
