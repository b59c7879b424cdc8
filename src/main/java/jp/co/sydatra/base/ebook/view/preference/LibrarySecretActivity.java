/*
 * Library password screen with two buttons, one for the password flow and one for the reset flow.
 * showPasswordSetting opens the edit dialog when no password is stored. Otherwise it opens an
 * entry dialog whose input goes to PasswordValidateCallback. showResetConfirm asks for
 * confirmation before LibrarySecretResetListener acts. Each dialog receives a type code and a
 * Bundle keyed by "titleId", "messageId" and optionally "inputType".
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.LibraryDialogFragment;

/**
 * 書庫パスワード設定画面
 */
public class LibrarySecretActivity extends FragmentActivity {
	
	/**
	 * 書庫パスワード入力ダイアログ
	 */
	final void showEditPasswordDialog() {
		// bundle
		Bundle params = new Bundle();
		// Only a message id is passed for dialog type 8; the entered result goes to
		// PasswordRegisterCallback.
		params.putInt("messageId", StringIds.library_secret_edit_password_message);

		// dialog
		LibraryDialogFragment fragment = new LibraryDialogFragment();
		fragment.showWithType(getSupportFragmentManager(), 8,
                              params, new PasswordRegisterCallback(this));
	}

	/**
	 * パスワード未設定なら設定ダイアログ、設定済みなら確認用の入力ダイアログを表示
	 */
	static void showPasswordSetting(LibrarySecretActivity activity) {
		// With no stored password there is nothing to verify, so the user goes straight to
		// choosing one.
		if (!LibrarySecurity.hasSecretPassword()) {
			activity.showEditPasswordDialog();
		} else {
			Bundle params = new Bundle();
			params.putInt("titleId", StringIds.library_secret_enter_password_title);
			params.putInt("messageId", StringIds.library_secret_enter_password_message);
			params.putInt("inputType", 128);
			new CommonDialogFragment()
					.showWithType(activity.getSupportFragmentManager(), 1003, params, new PasswordValidateCallback(activity));
		}
	}

	/**
	 * リセット確認ダイアログ
	 */
	static void showResetConfirm(LibrarySecretActivity activity) {
		Bundle params = new Bundle();
		params.putInt("titleId", StringIds.preference_library_secret_do_reset);
		params.putInt("messageId", StringIds.library_secret_reset_message);
		// Uses the same CommonDialogFragment class as the password entry; the two dialogs differ
		// only in type code, texts and listener.
		new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(), 1001, params, new LibrarySecretResetListener(activity));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.preference_library_secret);
		
		// Each button listener is constructed with this activity.
		findViewById(ViewIds.preference_library_secret_password_button).setOnClickListener(new LibrarySecretSetClickListener(this));
		findViewById(ViewIds.preference_library_secret_reset_button).setOnClickListener(new LibrarySecretClearClickListener(this));
	}
}
