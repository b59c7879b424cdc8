/*
 * Receives the rename dialog's button press and reads the typed name from the dialog's edit field.
 * A name with content is set on the TextView held by the RenameClickListener. Otherwise a short
 * toast reports an invalid name and the label keeps its old text.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class RenameDialogListener implements DialogCallback {
    final RenameClickListener listener;

    RenameDialogListener(RenameClickListener renameclicklistener) {
        listener = renameclicklistener;
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment commondialogfragment, int i) {
        // The button index i is not consulted; only cancellation, which does nothing, skips
        // reading the field.
        String s = ((EditText) commondialogfragment.getDialog().findViewById(ViewIds.dialog_edittext)).getText().toString();
        if (StringUtils.hasContent(s)) {
            listener.textView.setText(s);
        } else {
            Toast.makeText(listener.owner.getActivity(), StringIds.common_error_invalid_name, 0).show();
        }
    }

    @Override
    public final void onDialogCancelled() {
    }
}
