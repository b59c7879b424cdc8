/*
 * Handles taps in the destination list. Tapping an entry that is not yet selected opens a
 * confirmation dialog, and its StorageChangeConfirmCallback carries out the change for that entry.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

final class DestinationItemClickListener implements AdapterView.OnItemClickListener {
    final LibraryDestinationActivity activity;

    DestinationItemClickListener(final LibraryDestinationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final DestinationEntry item = (DestinationEntry) parent.getItemAtPosition(position);
        // Tapping the entry already in use does nothing, because there is nothing to change.
        if (!item.selected) {
            final Bundle args = new Bundle();
            args.putInt("titleId", StringIds.preference_library_destination);
            // The chosen path fills both format arguments of the confirmation text.
            args.putString("message", activity.getString(StringIds.storage_change_confirm_text, item.path, item.path));
            new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                    1001, args, new StorageChangeConfirmCallback(activity, item));
        }
    }
}
