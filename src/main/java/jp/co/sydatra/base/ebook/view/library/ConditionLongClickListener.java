/*
 * On a long press, opens the condition input dialog filled from the pressed condition's author,
 * key and title. The answer goes to a ConditionLongClickCallback built from this listener.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class ConditionLongClickListener implements View.OnLongClickListener {
    final SmartConditionFragment library;
    final LibraryItem condition;

    ConditionLongClickListener(SmartConditionFragment library, LibraryItem condition) {
        this.library = library;
        this.condition = condition;
    }

    @Override
    public final boolean onLongClick(View v) {
        SmartConditionFragment.showConditionInputDialog(library, condition.author, condition.key, condition.title,
                new ConditionLongClickCallback(this));
        // Returning true marks the long press as consumed, so the view does not also run its click
        // handling.
        return true;
    }
}
