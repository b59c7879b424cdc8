/*
 * On a click, opens the new-condition dialog with a fresh AddConditionCallback, which reaches the
 * fragment through this listener's library field.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class AddConditionClickListener implements View.OnClickListener {
    final SmartConditionFragment library;

    AddConditionClickListener(SmartConditionFragment library) {
        this.library = library;
    }

    @Override
    public final void onClick(View v) {
        SmartConditionFragment.showNewConditionDialog(library, new AddConditionCallback(this));
    }
}
