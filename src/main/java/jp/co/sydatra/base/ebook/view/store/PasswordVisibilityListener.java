/*
 * Shows the EditText's password as plain text while the checkbox is checked and masks it again
 * when the checkbox is unchecked.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final StoreDialogFragment dialog;
    final EditText editText;

    PasswordVisibilityListener(StoreDialogFragment dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selection is saved first and restored afterwards, because changing the
        // transformation method re-applies the text and can move the cursor.
        int pos1 = editText.getSelectionStart();
        int pos2 = editText.getSelectionEnd();
        if (isChecked) {
            editText.setTransformationMethod(null);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(pos1, pos2);
    }
}
