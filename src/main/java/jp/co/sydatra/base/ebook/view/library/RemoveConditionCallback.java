package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * Each button press re-applies every condition item and then removes the entry at the index
 * captured when this callback was built.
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
        // Any button lands here, since which is ignored; applyCondition runs for all items before
        // the removal.
        for (LibraryItem item : (ArrayList<LibraryItem>) outer.fragment.conditionItems) {
            outer.fragment.applyCondition(item.title, item.key);
        }
        outer.fragment.removeCondition(position);
    }
}
