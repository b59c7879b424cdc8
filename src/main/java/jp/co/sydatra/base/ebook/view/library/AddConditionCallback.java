/*
 * Adds a new condition to the smart-search fragment once the new-condition dialog's button is
 * pressed. AddConditionClickListener builds this callback with itself as parent, so the fragment
 * is reached as parent.library. The handler reads detailType and dialogType from the dialog's
 * argument Bundle. It derives the value according to the dialog type, adds that value under
 * detailType, and redraws the condition views whichever branch ran.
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

final class AddConditionCallback implements DialogCallback {
    final AddConditionClickListener parent;

    AddConditionCallback(AddConditionClickListener parent) {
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
        // Unlike the edit callbacks, no existing condition is removed here. The
        // value is only added.
        switch (args.getInt("dialogType")) {
            case 7:
            case 1003:
                // text input dialogs
                value = StringUtils.trimIdeographicSpaces(
                        ((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edittext))
                                .getText().toString());
                // If hasContent rejects the trimmed text, nothing is added. The same dialog is
                // shown again with an error toast so the user can retry, and the refresh below
                // still runs.
                if (StringUtils.hasContent(value)) {
                    SmartConditionFragment.addCondition(parent.library, value, detailType);
                } else {
                    dialog.reshow(parent.library.getFragmentManager());
                    Toast.makeText(parent.library.getActivity(),
                            StringIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // The stored long becomes its decimal text. For example, the 0L that
                // TypeSelectCallback puts under "time" is added as "0".
                long readingn = args.getLong("time");
                SmartConditionFragment.addCondition(parent.library, String.valueOf(readingn), detailType);
                break;
            case 5:
                int index = args.getInt("value");
                SmartConditionFragment.addCondition(parent.library, String.valueOf(index), detailType);
                break;
            // Unknown dialog types add nothing but still reach the refresh.
            default:
                break;
        }
        parent.library.refreshConditionViews();
    }
}
