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
        // Button 0 (change) opens the change dialog. Any other button (delete) removes this
        // condition's title and key and redraws the condition views.
        if (which == 0) {
            SmartConditionFragment.showChangeConditionDialog(parent.library, parent.condition, new ConditionEditCallback(this));
        } else {
            SmartConditionFragment.removeCondition(parent.library, parent.condition.title, parent.condition.key);
            parent.library.refreshConditionViews();
        }
    }
}
