/*
 * Maps the filter radio choice to showUnlocked: the all button clears it, any other id sets it.
 * Each change reloads the list from offset 0.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.RadioGroup;

final class FilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CloudBookshelfFragment owner;
    FilterCheckedListener(final CloudBookshelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (checkedId == CloudBookshelfFragment.buttonAllId) {
            this.owner.showUnlocked = false;
        } else {
            this.owner.showUnlocked = true;
        }
        this.owner.reload();
    }
}
