/*
 * Checks the password typed into the member-login dialog against the stored login credentials. On
 * the positive button, a match opens the member page, picking the staging or production URL by the
 * activity's useStaging flag. A mismatch shows a type-10 notice with the incorrect-password text.
 * Other buttons and a cancel do nothing.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Map;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * メンバーログイン処理用コールバック DialogCallback
 */
final class StoreMemberLoginListener implements DialogCallback {

    final StoreBottomMenuFragment fragment;

    StoreMemberLoginListener(StoreBottomMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment f2, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // パスワードが一致しない場合はダイアログを出す。
            Map<?, ?> credentials = PrefsStore.getLoginCredentials();
            String pass = (String) credentials.get("password");
            // The typed text is read from the dialog's password field, so this must run while that
            // dialog still exists.
            String pass2 = ((EditText) f2.getDialog().findViewById(ViewIds.dialog_edittext_pass)).getText().toString();
            // The comparison is exact and case-sensitive; an empty typed password matches only an
            // empty stored one.
            if (pass.equals(pass2)) {
                if (((StoreActivity) fragment.getActivity()).useStaging) {
                    ((StoreActivity) fragment.getActivity()).openPage("http://test.bookshop.example/store/member/index.php");
                } else {
                    ((StoreActivity) fragment.getActivity()).openPage("https://bookshop.example/store/member/index.php");
                }
            } else {
                StoreDialogFragment info = new StoreDialogFragment();
                info.message = fragment.getString(StringIds.network_password_incorrect);
                info.showWithType(((StoreActivity) fragment.getActivity()).getSupportFragmentManager(), 10,
                        null, new StoreMemberLoginCancelListener(this));
            }
        }
    }

    @Override
    public void onDialogCancelled() {
    }

}
