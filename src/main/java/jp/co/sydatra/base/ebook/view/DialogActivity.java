package jp.co.sydatra.base.ebook.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jp.co.sydatra.base.ebook.StringIds;

/**
 * アプリ制御のメッセージをダイアログで表示するActivityです。
 * "dialog_message" を表示し、"market" 指定時はボタンでストアのアプリページを開きます。
 */
public class DialogActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored activity still holds its dialog fragment, which gets a new listener.
		boolean showAgain = savedInstanceState != null;
		boolean market = getIntent().getBooleanExtra("market", false);
		DialogResultListener listener = new DialogResultListener(this, market, showAgain);
		CommonDialogFragment shown = (CommonDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("dialog");
		if (shown != null) {
			shown.callback = listener;
			return;
		}
		Bundle args = new Bundle();
		args.putInt("titleId", StringIds.app_fullname);
		args.putString("message", getIntent().getStringExtra("dialog_message"));
		new CommonDialogFragment().showWithType(getSupportFragmentManager(), 1000, args, listener);
	}

	/**
	 * ストアのアプリページを開きます。
	 */
	static void storeBackMode(DialogActivity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName()));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app: the dialog just closes.
		}
	}
}
