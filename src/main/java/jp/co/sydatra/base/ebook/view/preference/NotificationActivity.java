/*
 * Notification settings screen. A master checkbox turns push registration on or off. Two
 * sub-option checkboxes, sequel and digitized, are sent to NotificationService as device settings.
 * A download-status checkbox is stored in PrefsStore. onCreate sets the master box from a
 * registration flag and its expiry in a shared preferences file. onResume then enables or disables
 * the sub-options to match the master box. Listener classes call back through the package-level
 * static helpers, which show a shared, non-cancelable spinner during server calls and message
 * dialogs for errors. While resumed, the activity is the application's progress listener.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout.LayoutParams;

import java.sql.Timestamp;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.Marker;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.NotificationUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;

public class NotificationActivity extends Activity implements Marker {
	/**
	 * Created lazily on first use and reused afterwards. Only dismissProgressDialog hides it.
	 */
	private ProgressDialog progressDialog;

	private CheckBox useNotificationCheckBox;
	/**
	 * Package-private so that the static helpers can read their checked state when sending
	 * settings.
	 */
	CheckBox sequelCheckBox;
	CheckBox digitizedCheckBox;
    private CheckBox downloadStatusCheckBox;
	
	/**
	 * ProgressDialog非表示
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void showProgressDialog(int messageResId) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(getString(messageResId));
		progressDialog.show();
	}

	private void showMessageDialog(final String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(StringIds.ok, null).create().show();
	}

	static void showMessage(NotificationActivity activity, String message) {
		activity.showMessageDialog(message);
	}
	
	/**
	 * Detaching the listener while setting the check keeps a programmatic change from reaching
	 * NotificationSwitchListener as if the user had tapped. A fresh listener is attached
	 * afterwards.
	 */
	private void setUseNotificationChecked(boolean checked) {
		useNotificationCheckBox.setOnCheckedChangeListener(null);
		useNotificationCheckBox.setChecked(checked);
		useNotificationCheckBox.setOnCheckedChangeListener(new NotificationSwitchListener(this));
	}
	
	/**
	 * Same detach, set and reattach pattern. Sequel gets NotificationEnableListener and digitized
	 * gets NotificationDisableListener.
	 */
	final void setSequelAndDigitizedChecked(boolean sequel, boolean digitized) {
		sequelCheckBox.setOnCheckedChangeListener(null);
		sequelCheckBox.setChecked(sequel);
		sequelCheckBox.setOnCheckedChangeListener(new NotificationEnableListener(this));
		
		digitizedCheckBox.setOnCheckedChangeListener(null);
		digitizedCheckBox.setChecked(digitized);
		digitizedCheckBox.setOnCheckedChangeListener(new NotificationDisableListener(this));
	}

	static void uncheckUseNotification(NotificationActivity activity) {
		activity.setUseNotificationChecked(false);
	}

	/**
	 * 通知設定をサーバーへ送信
	 */
	static void updateNotificationSettings(NotificationActivity activity, boolean sequel, boolean digitized) {
		// The sequel and digitized arguments go only to the callback. The request itself sends the
		// checkboxes' current states.
		activity.showProgressDialog(StringIds.preference_notification_process_updating);
		new NotificationService()
				.registNotificationServiceDeviceInfo(com.c.a.a.a.b(EbookApplication.getAppContext()), 2,
				activity.sequelCheckBox.isChecked(), activity.digitizedCheckBox.isChecked(), false, 1,
				new NotificationSettingsCallback(activity, sequel, digitized));
	}
	
	/**
	 * Also toggles every child of the two text containers, so the labels grey out together with
	 * their checkboxes.
	 */
	final void setSubOptionsEnabled(boolean enabled) {
		sequelCheckBox.setEnabled(enabled);
		digitizedCheckBox.setEnabled(enabled);
		ViewGroup sequelTextGroup = (ViewGroup)findViewById(ViewIds.preference_notification_sequel);
		for (int i = 0; i < sequelTextGroup.getChildCount(); i++) {
			View v = sequelTextGroup.getChildAt(i);
			v.setEnabled(enabled);
		}
		ViewGroup digitizedTextGroup = (ViewGroup)findViewById(ViewIds.preference_notification_digitized);
		for (int i = 0; i < digitizedTextGroup.getChildCount(); i++) {
			View v = digitizedTextGroup.getChildAt(i);
			v.setEnabled(enabled);
		}
	}

	static void enableSubOptions(NotificationActivity activity) {
		activity.setSubOptionsEnabled(true);
	}

	/**
	 * 通知登録
	 */
	static void registerNotification(NotificationActivity activity) {
		// Without a network the master box is set back to unchecked, undoing the user's tap, and
		// no request is made.
		if (!NetworkUtil.isConnected()) {
			activity.showMessageDialog(activity.getString(StringIds.error_network));
			activity.setUseNotificationChecked(false);
		} else {
			activity.showProgressDialog(StringIds.preference_notification_process_registering);
			// When this check is false, NotificationUtil.startRegistration runs. Otherwise the
			// device info is sent directly, with NotificationResultCallback handling the result.
			if (!com.c.a.a.a.c(EbookApplication.getAppContext())) {
				NotificationUtil.startRegistration();
			} else {
				new NotificationService()
						.registNotificationServiceDeviceInfo(com.c.a.a.a.b(EbookApplication.getAppContext()), 2,
						activity.sequelCheckBox.isChecked(), activity.digitizedCheckBox.isChecked(), false, 1,
						new NotificationResultCallback(activity));
			}
		}
	}

	/**
	 * 通知登録解除
	 */
	static void unregisterNotification(NotificationActivity activity) {
		// Stays true unless the check below fails. In that case the spinner is dismissed and an
		// error is shown instead of clearing the local flags.
		boolean unregistered = true;
		if (!NetworkUtil.isConnected()) {
			activity.showMessageDialog(activity.getString(StringIds.error_network));
			// Without a network the master box is set back to checked.
			activity.setUseNotificationChecked(true);
		} else {
			activity.showProgressDialog(StringIds.preference_notification_process_unregistering);
			Context context = EbookApplication.getAppContext();
			if (com.c.a.a.a.c(context)) {
				com.c.a.a.a.d(context);
				new StringBuilder("Unregistering app ").append(context.getPackageName());
				// Sends an UNREGISTER intent to the com.google.android.gsf package, with a
				// broadcast PendingIntent under the "app" extra.
				Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
				intent.setPackage("com.google.android.gsf");
				intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
				context.startService(intent);
			} else {
				unregistered = false;
			}
			if (!unregistered) {
				activity.dismissProgressDialog();
				activity.showMessageDialog(activity.getString(StringIds.preference_notification_error_unregister));
			} else {
				// On this path the spinner is not dismissed here; onPause dismisses it if it is
				// still showing.
				NotificationUtil.setRegisteredOnServer(false);
				NotificationUtil.setNotificationEnabled(false);
				activity.setSubOptionsEnabled(false);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.preference_notification);
		useNotificationCheckBox = (CheckBox)findViewById(ViewIds.checkbox_use_notification);
		sequelCheckBox = (CheckBox)findViewById(ViewIds.checkbox_notification_sequel);
		digitizedCheckBox = (CheckBox)findViewById(ViewIds.checkbox_notification_digitized);
        downloadStatusCheckBox = (CheckBox)findViewById(ViewIds.checkbox_download_status);
        downloadStatusCheckBox.setOnCheckedChangeListener(new NotificationToggleListener(this));
		
		SharedPreferences pref = EbookApplication.getAppContext().getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
		// A stored true flag counts only while the current time is at or before
		// onServerExpirationTime. A missing expiration defaults to -1, so any current time exceeds
		// it and the flag is treated as expired.
		boolean status = pref.getBoolean("onServer", false);
		if (status) {
			long expiration = pref.getLong("onServerExpirationTime", -1);
			long now = System.currentTimeMillis();
			if (now > expiration) {
				status = false;
				new StringBuilder("flag expired on: ").append(new Timestamp(expiration));
			}
		}
		setUseNotificationChecked(status);
		
		boolean sequel = NotificationUtil.isSequelEnabled();
        boolean digitized = NotificationUtil.isDigitizedEnabled();
        setSequelAndDigitizedChecked(sequel, digitized);
        // When book notifications are off, the first block of rows and borders is hidden. The
        // second text then gets a 10dp top margin, converted to pixels using the display density.
        if (!AppConfig.bookNotificationEnabled) {
            findViewById(ViewIds.preference_notification_text1).setVisibility(View.GONE);
            findViewById(ViewIds.preference_notification_border1).setVisibility(View.GONE);
            findViewById(ViewIds.preference_notification_check_linear1).setVisibility(View.GONE);
            findViewById(ViewIds.preference_notification_border2).setVisibility(View.GONE);
            findViewById(ViewIds.preference_notification_check_linear2).setVisibility(View.GONE);
            findViewById(ViewIds.preference_notification_border4).setVisibility(View.GONE);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int dp = TypedValue.COMPLEX_UNIT_DIP;
            float value = 10;
            int topMargin = (int)TypedValue.applyDimension(dp, value, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, topMargin, 0, 0);
            findViewById(ViewIds.preference_notification_text2).setLayoutParams(layoutParams);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause and reloaded in onResume, where it defaults to true.
		PrefsStore.setBooleanPreference("library_download_status", downloadStatusCheckBox.isChecked());
		EbookApplication.getInstance().setProgressListener(null);
		dismissProgressDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The sub-options follow the master box each time the screen returns to the foreground.
		setSubOptionsEnabled(useNotificationCheckBox.isChecked());
		downloadStatusCheckBox.setChecked(PrefsStore.getBooleanPreference("library_download_status", true));
		// Set here and cleared in onPause, so progress reports reach this activity only while it
		// is resumed.
		EbookApplication.getInstance().setProgressListener(this);
	}
}
