/*
 * Replaces an existing condition with the value taken from the change dialog. The callbacks are
 * chained ConditionClickListener, then ConditionConfirmCallback, then this one, so the fragment
 * and the condition under edit are reached as parent.parent.library and parent.parent.condition.
 * The button handler reads detailType and dialogType from the dialog's arguments and picks how to
 * obtain the value. It removes the old condition by title and key, adds the new value under
 * detailType, and redraws the condition views at the end in every case.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class ConditionEditCallback implements DialogCallback {
    final ConditionConfirmCallback parent;

    ConditionEditCallback(ConditionConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        String value;
        Bundle args = dialog.getArguments();
        int detailType = args.getInt("detailType");
        // dialogType picks the source of the value: the edit text for 7 and 1003, the "time" long
        // for 3, and the "value" int for 5.
        switch (args.getInt("dialogType")) {
            case 7:
            case 1003:
                // text input dialogs
                value = StringUtils.trimIdeographicSpaces(
                        ((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext))
                                .getText().toString());
                if (StringUtils.hasContent(value)) {
                    // In every adding branch, the current condition is removed before the new
                    // value is added, so an edit replaces it.
                    SmartConditionFragment.removeCondition(parent.parent.library, parent.parent.condition.title,
                            parent.parent.condition.key);
                    SmartConditionFragment.addCondition(parent.parent.library, value, detailType);
                } else {
                    // On a blank entry no removal happens, so the original condition stays intact.
                    // The dialog is shown again with an error toast.
                    dialog.reshow(parent.parent.library.getFragmentManager());
                    Toast.makeText(parent.parent.library.getActivity(),
                            StringIds.common_error_invalid_name, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 3:
                // The long is stored as decimal text. For example, 0 becomes "0" before it
                // replaces the old condition.
                long readingn = args.getLong("time");
                SmartConditionFragment.removeCondition(parent.parent.library, parent.parent.condition.title,
                        parent.parent.condition.key);
                SmartConditionFragment.addCondition(parent.parent.library, String.valueOf(readingn), detailType);
                break;
            case 5:
                int index = args.getInt("value");
                SmartConditionFragment.removeCondition(parent.parent.library, parent.parent.condition.title,
                        parent.parent.condition.key);
                SmartConditionFragment.addCondition(parent.parent.library, String.valueOf(index), detailType);
                break;
            // Unknown dialog types neither remove nor add anything; only the refresh below runs.
            default:
                break;
        }
        parent.parent.library.refreshConditionViews();
    }
}
