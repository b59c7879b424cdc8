/*
 * Settings screen built from a preferences resource. onCreate picks the shared-preferences file
 * and mode. onResume rebuilds the whole preference tree each time: it attaches click listeners,
 * removes entries switched off in AppConfig, enables entries by login state and loads check box
 * states from PrefsStore. onPause writes those check boxes back. Static helpers show terms of use,
 * personal information and web pages in dialogs, for this and other activities, and entry lookups
 * are mostly null-checked so layouts lacking some keys still work.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.MiscResourceIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybooksync.SyncStatusTask;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;

public class PreferenceActivity extends android.preference.PreferenceActivity {
	/**
	 * Refers to the activity itself; LogoutListener builds its dialog from it.
	 */
	Context context = this;

	/**
	 * A non-empty URL from AppConfig gives a web dialog; otherwise an alert shows the bundled HTML
	 * message. Static so AgreementActivity's listener can call it too.
	 */
	public static void showTermsOfUse(Context context) {
		final String str = AppConfig.getTermsOfUseUrl();
		if (str != null && str.length() > 0) {
			showWebPage(context, StringIds.preference_general_termsofuse, str);
		} else {
			showAlert(context, StringIds.preference_general_termsofuse, StringIds.message_general_termsofuse);
		}
	}

	private static void showAlert(final Context context, final int titleResId, final int messageResId) {
		String title   = context.getString(titleResId);
		String message = context.getString(messageResId);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(Html.fromHtml(message));
		final AlertDialog dialog = builder.create();
		// The message view exists only after show(), so the dialog must be shown before the lookup
		// below.
		dialog.show();
		// make links in the message clickable
		TextView tv = (TextView) dialog.findViewById(android.R.id.message);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Replaces the message's color state list with its default color, so the text keeps one
		// color in every state.
		tv.setTextColor(tv.getTextColors().getDefaultColor());
	}

	/**
	 * Click handlers swapped onto the Dropbox entry by updateDropboxLink: the first for the
	 * unlinked state, the second for the linked state.
	 */
	private final Preference.OnPreferenceClickListener enableDropboxListener = new SettingsClickListener(this);

	private final Preference.OnPreferenceClickListener disableDropboxListener = new LogoutClickListener(this);

	/**
	 * Lets the application handle a pending Dropbox authorization result before the linked state
	 * is read, then sets the entry's title and click handler to match; does nothing when the
	 * layout has no Dropbox entry.
	 */
	final void updateDropboxLink() {
		if (findPreference("library_dropbox") != null) {
			EbookApplication.getInstance().handleDropboxAuthResult();
			if (EbookApplication.getInstance().isDropboxLinked()) {
				Preference dropbox = (Preference) findPreference("library_dropbox");
				dropbox.setTitle(StringIds.preference_link_dropbox_disable);
				dropbox.setOnPreferenceClickListener(disableDropboxListener);
			} else {
				Preference dropbox = (Preference) findPreference("library_dropbox");
				dropbox.setTitle(StringIds.preference_link_dropbox_enable);
				dropbox.setOnPreferenceClickListener(enableDropboxListener);
			}
		}
	}

	/**
	 * Same fallback as showTermsOfUse: a non-empty configured URL gives a web dialog, otherwise an
	 * alert with the bundled message.
	 */
	public static void showPersonalInfo(Context context) {
		final String str = AppConfig.getPersonalInfoUrl();
		if (str != null && str.length() > 0) {
			showWebPage(context, StringIds.preference_general_personalinfo, str);
		} else {
			showAlert(context, StringIds.preference_general_personalinfo, StringIds.message_general_personalinfo);
		}
	}

	static void showWebPage(Context context, int resId, String url) {
		String title  = context.getString(resId);
		WebView wview = new WebView(context);
		WebSettings ws = wview.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setDefaultTextEncodingName("utf-8");
		// non-http values are paths inside the app's assets
		if (url.startsWith("http://") || url.startsWith("https://")) {
			wview.loadUrl(url);
		}
		else {
			wview.loadUrl("file:///android_asset/" + url);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(wview);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Name and mode must be set before addPreferencesFromResource so the inflated entries bind to
	 * that file; the flavor value is passed as the mode.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(EbookApplication.getPreferencesName(this));
		getPreferenceManager().setSharedPreferencesMode(EbookApplication.getFlavor());
		addPreferencesFromResource(MiscResourceIds.preferences);
	}

	/**
	 * Copies the three check boxes into PrefsStore, the store onResume reads them from; keys
	 * absent from the layout are skipped.
	 */
	public void onPause() {
		if(findPreference("library_auto_import") != null) {
			boolean autoImport = ((CheckBoxPreference)findPreference("library_auto_import")).isChecked();
			PrefsStore.setBooleanPreference("library_auto_import", autoImport);
		}
		if(findPreference("library_auto_download") != null) {
			boolean autoDownload = ((CheckBoxPreference)findPreference("library_auto_download")).isChecked();
			PrefsStore.setBooleanPreference("library_auto_download", autoDownload);
		}
		if(findPreference("library_use_old_control") != null) {
			boolean useOldControl = ((CheckBoxPreference)findPreference("library_use_old_control")).isChecked();
			PrefsStore.setBooleanPreference("library_use_old_control", useOldControl);
		}
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// When the previously recorded activity is this class, a SyncStatusTask runs with argument
		// 15; this class is then recorded as the last activity.
		String lastActivity = PrefsStore.getLibraryString("lastactivity");
		if (getClass().getName().equals(lastActivity)) {
			new SyncStatusTask().execute((new Integer[] { 15 }));
		}
		PrefsStore.setLibraryString("lastactivity", getClass().getName());

		// Clearing and re-inflating on each resume drops old listeners and removals, so every
		// state below is recomputed from the current login and config.
		PreferenceScreen root = getPreferenceScreen();
		root.removeAll();
		addPreferencesFromResource(MiscResourceIds.preferences);

		if(findPreference("store_notification") != null) {
			findPreference("store_notification").setOnPreferenceClickListener(new NotificationClickListener(this));
		}
		if(findPreference("device_management") != null) {
			findPreference("device_management").setOnPreferenceClickListener(new RegisteredDeviceClickListener(this));
		}
		if(findPreference("library_information") != null) {
			findPreference("library_information").setOnPreferenceClickListener(new LibraryInformationClickListener(this));
		}
		if(findPreference("library_import") != null) {
			findPreference("library_import").setOnPreferenceClickListener(new StorageMigrationClickListener(this));
		}
		if(findPreference("library_content_destination") != null) {
			findPreference("library_content_destination").setOnPreferenceClickListener(new DestinationClickListener(this));
		}
		// The secret library entry is disabled without credentials and removed entirely when its
		// feature flag is off.
		if(findPreference("library_secret") != null) {
			findPreference("library_secret").setOnPreferenceClickListener(new LibrarySecretClickListener(this));
			if(LoginState.hasNoCredentials()) {
				findPreference("library_secret").setEnabled(false);
			}
			if(!AppConfig.SECRET_LIBRARY_ENABLED) {
				((PreferenceCategory)findPreference("category_library")).removePreference(findPreference("library_secret"));
			}
		}
		if(findPreference("general_termsofuse") != null) {
			findPreference("general_termsofuse").setOnPreferenceClickListener(new ActionClickListener(this));
		}
		if(findPreference("general_personalinfo") != null) {
			findPreference("general_personalinfo").setOnPreferenceClickListener(new PersonalInfoListener(this));
		}
		if(findPreference("general_inquery_about_ebook") != null) {
			findPreference("general_inquery_about_ebook").setOnPreferenceClickListener(new InquiryEbookListener(this));
		}
		if(findPreference("general_inquery_about_paperbook") != null) {
			findPreference("general_inquery_about_paperbook").setOnPreferenceClickListener(new InquiryPaperbookListener(this));
		}
		if(findPreference("general_about") != null) {
			findPreference("general_about").setOnPreferenceClickListener(new AboutListener(this));
		}
		// Twitter and Dropbox entries are removed when their AppConfig flags are off; a kept
		// Dropbox entry is refreshed to its linked state.
		if (findPreference("category_service_link") != null) {
			if (findPreference("twitter_link") != null) {
				if (!AppConfig.showTwitterLink) {
					((PreferenceCategory)findPreference("category_service_link")).removePreference(findPreference("twitter_link"));
				}
			}
			if (findPreference("library_dropbox") != null) {
				if (!AppConfig.cloudDropboxEnabled) {
					((PreferenceCategory)findPreference("category_service_link")).removePreference(findPreference("library_dropbox"));
				}
				else {
					updateDropboxLink();
				}
			}
		}

		// Login state is read once and reused for every enabled flag below.
		final boolean logged_in = PrefsStore.hasLoginCredentials();

		if(findPreference("store_logout") != null) {
			// Logged in: the entry becomes the logout action, with the login id as summary when
			// configured; the logoutEnable extra, default true, lets the caller disable it.
			if(logged_in) {
				final String loginId = (String) PrefsStore.getLoginCredentials().get("loginId");
				Preference logout = (Preference) findPreference("store_logout");
				logout.setTitle(StringIds.logout);
				if (AppConfig.showLoginIdSummary) {
					logout.setSummary(loginId);
				} else {
					logout.setSummary("");
				}
				logout.setOnPreferenceClickListener(new LogoutListener(this));
				logout.setEnabled(getIntent().getBooleanExtra("logoutEnable", true));
			} else {
				// Logged out: the same entry becomes a login action that restarts the application
				// when showLogoutAction is set, or is disabled otherwise; clearing its intent
				// leaves the click to the listener alone.
				if (AppConfig.showLogoutAction) {
					Preference login = (Preference) findPreference("store_logout");
					login.setIntent(null);
					login.setTitle(StringIds.login);
					login.setOnPreferenceClickListener(new ClearSessionListener(this));
					login.setEnabled(getIntent().getBooleanExtra("logoutEnable", true));
				} else {
					Preference login = (Preference) findPreference("store_logout");
					login.setIntent(null);
					login.setTitle(StringIds.login);
					login.setEnabled(false);
				}
			}
		}
		if(findPreference("device_management") != null) {
			findPreference("device_management").setEnabled(logged_in);
		}
		if(findPreference("store_notification") != null) {
			findPreference("store_notification").setEnabled(logged_in);
		}
		// Check boxes load from PrefsStore with false as the default, mirroring onPause; auto
		// download also needs a login.
		if(findPreference("library_auto_import") != null) {
			boolean autoImport = PrefsStore.getBooleanPreference("library_auto_import", false);
			((CheckBoxPreference)findPreference("library_auto_import")).setChecked(autoImport);
		}
		if(findPreference("library_auto_download") != null) {
			boolean autoDownload = PrefsStore.getBooleanPreference("library_auto_download", false);
			((CheckBoxPreference)findPreference("library_auto_download")).setChecked(autoDownload);
			((CheckBoxPreference)findPreference("library_auto_download")).setEnabled(logged_in);
		}
		if(findPreference("library_use_old_control") != null) {
			boolean useOldControl = PrefsStore.getBooleanPreference("library_use_old_control", false);
			((CheckBoxPreference)findPreference("library_use_old_control")).setChecked(useOldControl);
		}
		// The rebuild entry drops any intent from the layout and runs RebuildPathListener instead.
		if(findPreference("library_rebuild_path") != null) {
			Preference rebuild = (Preference) findPreference("library_rebuild_path");
			rebuild.setIntent(null);
			rebuild.setTitle(StringIds.preference_library_rebuild_path);
			rebuild.setOnPreferenceClickListener(new RebuildPathListener(this));
		}
	}
}
