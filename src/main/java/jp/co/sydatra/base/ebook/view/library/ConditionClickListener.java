/*
 * On a tap on a condition, builds a label from that condition and opens the fragment's edit menu
 * with it. A ConditionConfirmCallback built from this listener reads library and condition back
 * later.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class ConditionClickListener implements View.OnClickListener {
    final SmartConditionFragment library;
    final LibraryItem condition;

    ConditionClickListener(SmartConditionFragment library, LibraryItem condition) {
        this.library = library;
        this.condition = condition;
    }

    @Override
    public final void onClick(View v) {
        SmartConditionFragment library2 = library;
        LibraryItem condition2 = condition;
        StringBuilder b = new StringBuilder();
        // The label is the author, a space, then publisher used as a format pattern filled with
        // code, or with title when code is null. For example, author "A", publisher "by %s" and
        // code "X" give "A by X". A null author or publisher drops only that part, and the label
        // is empty when code and title are both null.
        if (condition2.code != null) {
            if (condition2.author != null) {
                b.append(condition2.author);
            }
            b.append(" ");
            if (condition2.publisher != null) {
                b.append(String.format(condition2.publisher, condition2.code));
            }
        } else if (condition2.title != null) {
            if (condition2.author != null) {
                b.append(condition2.author);
            }
            b.append(" ");
            if (condition2.publisher != null) {
                b.append(String.format(condition2.publisher, condition2.title));
            }
        }
        SmartConditionFragment.showEditMenuDialog(library2, b.toString(), new ConditionConfirmCallback(this));
    }
}
