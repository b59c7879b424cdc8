/*
 * Handles the input dialog opened by a long press on a condition, replacing that condition with
 * the entered or chosen value. The parent ConditionLongClickListener supplies the fragment and the
 * condition directly, one level less than ConditionEditCallback, which follows the same steps. The
 * handler reads detailType and dialogType from the dialog's arguments. It removes the old
 * condition by title and key, adds the new value, and redraws the condition views after every
 * button press.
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

final class ConditionLongClickCallback implements DialogCallback {
    final ConditionLongClickListener parent;

    ConditionLongClickCallback(ConditionLongClickListener parent) {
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
        // The text dialogs 7 and 1003 read the edit text, 3 reads the "time" long, and 5 reads the
        // "value" int.
        switch (args.getInt("dialogType")) {
            case 7:
            case 1003:
                // text input dialogs
                value = StringUtils.trimIdeographicSpaces(
                        ((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext))
                                .getText().toString());
                if (StringUtils.hasContent(value)) {
                    // The existing condition is removed before the new value is
                    // added, in each adding branch.
                    SmartConditionFragment.removeCondition(parent.library, parent.condition.title, parent.condition.key);
                    SmartConditionFragment.addCondition(parent.library, value, detailType);
                } else {
                    // A blank value leaves the condition untouched because removal sits inside the
                    // valid branch. The dialog is reshown with an error toast.
                    dialog.reshow(parent.library.getFragmentManager());
                    Toast.makeText(parent.library.getActivity(),
                            StringIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // For example, a time of 0 is added as "0".
                long readingn = args.getLong("time");
                SmartConditionFragment.removeCondition(parent.library, parent.condition.title, parent.condition.key);
                SmartConditionFragment.addCondition(parent.library, String.valueOf(readingn), detailType);
                break;
            case 5:
                int index = args.getInt("value");
                SmartConditionFragment.removeCondition(parent.library, parent.condition.title, parent.condition.key);
                SmartConditionFragment.addCondition(parent.library, String.valueOf(index), detailType);
                break;
            // Any other dialog type changes nothing before the refresh.
            default:
                break;
        }
        parent.library.refreshConditionViews();
    }
}
