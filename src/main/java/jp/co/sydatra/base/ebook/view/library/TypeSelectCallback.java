/*
 * Handles the choice in the condition-type list dialog by mapping the pressed position through
 * types to a type code. For SMART_SEARCH_READINGN no input dialog is shown. Instead, the dialog's
 * arguments are rewritten as a time dialog and handed straight to next. Any other type opens the
 * condition input dialog with the keyword and that type, wired to next.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.SmartSearchType;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class TypeSelectCallback implements DialogCallback {
    final SmartConditionFragment library;
    final ArrayList types;
    final DialogCallback next;
    final String keyword;

    TypeSelectCallback(SmartConditionFragment library, ArrayList types, DialogCallback next,
            String keyword) {
        this.library = library;
        this.types = types;
        this.next = next;
        this.keyword = keyword;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        // which indexes types directly, so the list must hold Integer codes in the same order as
        // the dialog's entries.
        int type = (Integer) types.get(which);
        if (type == SmartSearchType.SMART_SEARCH_READINGN.code) {
            // No input needed: hand the dialog straight on as a time-type condition
            Bundle args = dialog.getArguments();
            args.putInt("detailType", type);
            args.putInt("dialogType", 3);
            // With time 0, a next such as AddConditionCallback takes the dialogType 3 branch and
            // adds "0" under this type.
            args.putLong("time", 0L);
            next.onDialogButtonClicked(dialog, which);
        } else {
            SmartConditionFragment.showConditionInputDialog(library, keyword, type, null, next);
        }
    }
}
