package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * Each button press removes every selected condition item and then applies the condition type
 * captured when this callback was built (the "all" condition).
 */
final class RemoveConditionCallback implements DialogCallback {
    final ConditionDialogListener outer;
    final int position;

    RemoveConditionCallback(ConditionDialogListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        // Any button lands here, since which is ignored; every item is removed before the apply.
        for (LibraryItem item : (ArrayList<LibraryItem>) outer.fragment.conditionItems) {
            SmartConditionFragment.removeCondition(outer.fragment, item.title, item.key);
        }
        SmartConditionFragment.applyAndRefresh(outer.fragment, position);
    }
}
