package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class ConditionConfirmCallback implements DialogCallback {
    final ConditionClickListener parent;

    ConditionConfirmCallback(ConditionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        // Button 0 opens the rename dialog. Any other button re-applies this condition's title and
        // key and redraws the condition views.
        if (which == 0) {
            parent.library.showRenameDialog(parent.condition, new ConditionEditCallback(this));
        } else {
            parent.library.applyCondition(parent.condition.title, parent.condition.key);
            parent.library.refreshConditionViews();
        }
    }
}
