/*
 * Reads the user id and password fields of the purchase login dialog for any button and stores
 * them on the web view client. Only on the positive button does it start the purchase task, with
 * the code received from StoreLoginCallback.onError.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class StorePasswordDialogListener implements DialogCallback {

    final int position;
    final StoreLoginCallback owner;

    StorePasswordDialogListener(StoreLoginCallback owner, int laCode) {
        this.owner = owner;
        this.position = laCode;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
    	EditText userText = (EditText)fragment.getDialog().findViewById(ViewIds.dialog_edittext_id);
    	EditText passText = (EditText)fragment.getDialog().findViewById(ViewIds.dialog_edittext_pass);

    	// Both fields are copied before the button check, so a negative answer still overwrites
    	// bookAuthor and bookTitle with the typed text.
    	owner.controller.bookAuthor = userText.getText().toString();
    	owner.controller.bookTitle = passText.getText().toString();
    	
        if (DialogInterface.BUTTON_POSITIVE == which) {
            owner.controller.startPurchaseTask(position);
        }
    }

    @Override
    public void onDialogCancelled() {
    }

}
