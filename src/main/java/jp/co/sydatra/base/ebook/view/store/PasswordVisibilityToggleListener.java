/*
 * Toggles password masking on the EditText with the checkbox state: checked removes the
 * transformation so the text shows, and unchecked puts the password mask back.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final StoreDialogFragment dialog;
    final EditText editText;

    PasswordVisibilityToggleListener(StoreDialogFragment dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selection range is read before the change and set back after, so the cursor does not
        // jump when the transformation method is swapped.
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
