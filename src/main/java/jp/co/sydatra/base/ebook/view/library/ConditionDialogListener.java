/*
 * Handles a choice in the list of smart search condition types. labels and values are parallel
 * lists indexed by the tapped button, giving the display label and the type code. Title, author,
 * genre, publisher and shelf open an input dialog, while download, purchase and reading open an
 * options dialog. The "all" type either asks for confirmation first or applies at once. The given
 * callback is handed on to each follow-up dialog.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.SmartSearchType;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class ConditionDialogListener implements DialogCallback {
    final ArrayList labels;
    final SmartConditionFragment fragment;
    final DialogCallback callback;
    final ArrayList values;

    ConditionDialogListener(SmartConditionFragment smartconditionfragment, ArrayList labels, ArrayList values, DialogCallback commondialog) {
        fragment = smartconditionfragment;
        this.labels = labels;
        this.values = values;
        callback = commondialog;
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment commondialogfragment, int i) {
        // i must be a valid index into both lists, and the two lists must share the same order.
        String label = (String) labels.get(i);
        int value = ((Integer) values.get(i)).intValue();
        switch (SmartSearchType.fromCode(value)) {
            case SMART_SEARCH_AUTHOR:
            case SMART_SEARCH_GENRE:
            case SMART_SEARCH_PUBLISHER:
            case SMART_SEARCH_SHELF:
            case SMART_SEARCH_TITLE:
                SmartConditionFragment.showConditionInputDialog(fragment, label, value, null, callback);
                break;

            case SMART_SEARCH_DOWNLOAD:
            case SMART_SEARCH_PURCHASE:
            case SMART_SEARCH_READING:
                fragment.showOptionsDialog(label, value, callback);
                break;

            case SMART_SEARCH_ALL:
                // Choosing "all" while other types are already selected asks for confirmation,
                // with RemoveConditionCallback receiving the code; with none selected it is
                // applied at once through applyAndRefresh.
                if (!fragment.selectedTypes.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("messageId", StringIds.library_condition_select_all);
                    (new CommonDialogFragment()).showWithType(fragment.getFragmentManager(), 1001, bundle, new RemoveConditionCallback(this, value));
                } else {
                    SmartConditionFragment.applyAndRefresh(fragment, value);
                }
                break;

            // Any other type code does nothing.
            default:
                break;
        }
    }

    /**
     * Cancelling the dialog does nothing.
     */
    @Override
    public final void onDialogCancelled() {
    }
}
