/*
 * Exercises the settings rows end to end from a launcher start. openSettings walks the launcher,
 * the root screen's guest button, the library's menus and the settings entry, optionally logging a
 * member in first, and returns the settings screen. Rows are clicked through tap and dialogs are
 * read through dialog and message. enter fills and confirms a dialog, and waitFor keeps settling
 * the app until background work shows its result. Login, store server, preference and process
 * state live in static classes shared by all tests, so endProcess clears them after each one, and
 * openSettings resets the server before it launches.
 */
package jp.co.sydatra.base.ebook.view.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.preference.Preference;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.store.StoreActivityTest;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.HyBookApplication;
import jp.co.sydatra.ebook.md.mediado.R;

/**
 * The settings' jobs from the program's start: the library's side menu opens the settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {

	@After
	public void endProcess() {
		// Each of these is static state that would otherwise carry over into the next test.
		HyBookApplication.setLoginRequired(false);
		PrefsStore.clearLoginCredentials();
		LoginState.clearLogin();
		StoreServer.reset();
		StoreActivityTest.endProcessState();
	}

	/** Launcher, Root, Guest, the library, taps on its bottom bar's menu button and its side menu's settings button. */
	static PreferenceActivity openSettings(AppHost host, boolean member) {
		// Reset before the launch so that this start sees the server's initial state, whatever an
		// earlier test did.
		StoreServer.reset();
		Activity root = host.start(AppHost.launcherIntent(), 2);
		// a returning user: the library's first-run tutorial, which covers the window, has been seen
		PrefsStore.setBooleanPreference("library_main_tutorial_shown", true);
		if (member) {
			// The network utility is initialized before the login, which goes through the real
			// login service and must succeed for the member tests to go on.
			new NetUtility().initialize();
			assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
		}
		root.findViewById(R.id.button_guest).performClick();
		// The guest button starts the library, and launch runs the intent it left behind.
		Activity library = host.launch(shadowOf(root).getNextStartedActivity());
		AppHost.tap(library, ViewIds.library_bottommenu_leftmenu);
		AppHost.tap(library, ViewIds.button_menu_settings);
		return (PreferenceActivity) host.launch(shadowOf(library).getNextStartedActivity());
	}

	/** Taps the settings row of the key, as the list does. */
	static void tap(PreferenceActivity settings, String key) {
		Preference pref = settings.findPreference(key);
		assertNotNull(key, pref);
		// A missing or disabled preference fails here with its key as the message, instead of as a
		// click with no effect.
		assertTrue(key, pref.isEnabled());
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == pref) {
				// Unlike SettingsJobsTest.tap, this passes the position as the id.
				list.performItemClick(null, i, i);
				// Settles so that any dialog or started activity the click caused is in place when
				// tap returns.
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("not listed: " + key);
	}

	static AlertDialog dialog() {
		// The dialog Robolectric recorded last, which may already be dismissed.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message(Dialog dialog) {
		// Reads the platform's standard message view. A dialog without one makes this throw
		// NullPointerException.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void accountAndLogoutWithConfirmation() {
		AppHost host = new AppHost("settings-logout");
		PreferenceActivity settings = openSettings(host, true);
		Preference account = settings.findPreference("store_logout");
		// For a logged-in member, the account row is titled as logout.
		assertEquals(settings.getString(StringIds.logout), account.getTitle().toString());
		host.shoot(settings);

		// Cancel keeps the member logged in; OK logs out and restarts the app.
		tap(settings, "store_logout");
		assertEquals(settings.getString(StringIds.logout_confirm), message(dialog()));
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.settle();
		// Cancel leaves the saved credentials in place.
		assertTrue(PrefsStore.hasLoginCredentials());

		tap(settings, "store_logout");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		// OK clears the server session, the login id and the saved credentials.
		assertEquals(null, StoreServer.session);
		assertEquals("", LoginState.loginId);
		assertFalse(PrefsStore.hasLoginCredentials());
		// The restart is started from the application, not from the settings screen, so it is read
		// from the application's shadow.
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("jp.co.sydatra.ebook.md.mediado.view.RootActivity", restart.getComponent().getClassName());
	}

	@Test
	public void generalEntriesTermsPersonalInfoInquiryAbout() {
		AppHost host = new AppHost("settings-general");
		PreferenceActivity settings = openSettings(host, false);

		tap(settings, "general_termsofuse");
		// Terms of use open as a dialog in the same screen, not as a new activity.
		assertTrue(dialog().isShowing());
		assertEquals(settings.getString(StringIds.preference_general_termsofuse), shadowOf(dialog()).getTitle().toString());
		dialog().dismiss();

		tap(settings, "general_personalinfo");
		assertEquals(settings.getString(StringIds.preference_general_personalinfo), shadowOf(dialog()).getTitle().toString());
		dialog().dismiss();

		tap(settings, "general_inquery_about_ebook");
		// This test only checks that an activity was started; SettingsJobsTest follows that path
		// further.
		Intent inquiry = shadowOf(settings).getNextStartedActivity();
		assertNotNull(inquiry);

		tap(settings, "general_about");
		Activity about = host.launch(shadowOf(settings).getNextStartedActivity());
		assertEquals(AboutActivity.class, about.getClass());
		// The about screen must show the version string and the third-party licence text.
		assertEquals("2.2.1", ((TextView) about.findViewById(ViewIds.version)).getText().toString());
		assertTrue(((TextView) about.findViewById(ViewIds.other_license)).getText().toString().contains("Otto"));
	}

	@Test
	public void registeredDevicesAndUnregisteringOne() {
		AppHost host = new AppHost("settings-devices");
		PreferenceActivity settings = openSettings(host, true);
		tap(settings, "device_management");
		RegisteredDeviceActivity devices = (RegisteredDeviceActivity) host.launch(shadowOf(settings).getNextStartedActivity());
		ListView list = (ListView) devices.findViewById(ViewIds.preference_device_management_list);
		String text = AppHost.visibleText(devices);
		// The device names come from the store server's account data for the logged-in member.
		assertTrue(text, text.contains("Tablet at home") && text.contains("Phone"));
		int before = list.getAdapter().getCount();

		// Tapping the first device asks, by its name, whether to unregister it.
		list.performItemClick(null, 0, 0);
		AppHost.settle();
		assertTrue(message(dialog()), message(dialog()).contains("Tablet at home"));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertEquals(before - 1, list.getAdapter().getCount());
		// Unregistering removes both the row and the device's entry in the server account.
		assertFalse(StoreServer.accounts.get("M1001").machines.containsKey("DEV-HOME"));
	}

	@Test
	public void notificationSwitchRegistersAndUnregistersThePushClient() {
		Application app = RuntimeEnvironment.getApplication();
		AppHost host = new AppHost("settings-notification");
		PreferenceActivity settings = openSettings(host, true);
		tap(settings, "store_notification");
		NotificationActivity screen = (NotificationActivity) host.launch(shadowOf(settings).getNextStartedActivity());
		CheckBox use = (CheckBox) screen.findViewById(ViewIds.checkbox_use_notification);
		// Brings the box to unchecked first, whatever state it starts in, so the next click is
		// always a switch-on.
		if (use.isChecked()) {
			use.performClick();
			AppHost.settle();
		}
		assertFalse(use.isChecked());

		use.performClick();
		AppHost.settle();
		// Switching on must make this call on the application report true.
		assertTrue(com.c.a.a.a.c(app));

		use.performClick();
		AppHost.settle();
		// Switching off disables the sequel option and stores onServer as false. The default of
		// true makes a missing value fail the check.
		assertFalse(screen.findViewById(ViewIds.checkbox_notification_sequel).isEnabled());
		assertFalse(app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getBoolean("onServer", true));
	}

	@Test
	public void cloudStorageRowLinksAndUnlinksTheStorage() {
		AppHost host = new AppHost("settings-cloud");
		PreferenceActivity settings = openSettings(host, false);
		assertEquals(settings.getString(StringIds.preference_link_dropbox_enable), settings.findPreference("library_dropbox").getTitle().toString());

		tap(settings, "library_dropbox");
		// The storage's sign-in returns to the settings, which resume linked.
		new Instrumentation().callActivityOnPause(settings);
		new Instrumentation().callActivityOnResume(settings);
		AppHost.settle();
		assertTrue(EbookApplication.getInstance().isDropboxLinked());
		assertEquals(settings.getString(StringIds.preference_link_dropbox_disable), settings.findPreference("library_dropbox").getTitle().toString());

		// A second tap on a linked row unlinks at once, with no confirmation dialog.
		tap(settings, "library_dropbox");
		assertFalse(EbookApplication.getInstance().isDropboxLinked());
		assertEquals(settings.getString(StringIds.preference_link_dropbox_enable), settings.findPreference("library_dropbox").getTitle().toString());
	}

	/** Types into the latest dialog's field and presses its positive button. */
	static void enter(int fieldId, String text) {
		// Uses whichever dialog is latest, so the caller must have opened the right one first.
		AlertDialog d = dialog();
		((EditText) d.findViewById(fieldId)).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	@Test
	public void librarySecretPasswordSetChangedAndReset() {
		AppHost host = new AppHost("settings-secret");
		PreferenceActivity settings = openSettings(host, true);
		tap(settings, "library_secret");
		LibrarySecretActivity secret = (LibrarySecretActivity) host.launch(shadowOf(settings).getNextStartedActivity());

		// No password yet: the first tap sets one.
		secret.findViewById(ViewIds.preference_library_secret_password_button).performClick();
		AppHost.settle();
		((EditText) dialog().findViewById(ViewIds.dialog_edittext_confirm)).setText("2468");
		enter(ViewIds.dialog_edittext, "2468");
		assertTrue(LibrarySecurity.hasSecretPassword());
		assertEquals(secret.getString(StringIds.library_secret_password_registed), ShadowToast.getTextOfLatestToast());

		// A change first asks for the password: a wrong one is refused.
		secret.findViewById(ViewIds.preference_library_secret_password_button).performClick();
		AppHost.settle();
		// A wrong password on the check dialog is refused with a toast.
		enter(ViewIds.dialog_edittext, "1357");
		assertEquals(secret.getString(StringIds.library_secret_password_invalid_error), ShadowToast.getTextOfLatestToast());
		// After the refusal, the stored password is still the first one.
		assertTrue(LibrarySecurity.checkSecretPassword2("2468"));
		// The right one leads on to the new password's dialog.
		secret.findViewById(ViewIds.preference_library_secret_password_button).performClick();
		AppHost.settle();
		AlertDialog check = dialog();
		enter(ViewIds.dialog_edittext, "2468");
		// A different dialog from the check dialog is now showing: the one for the new password.
		assertTrue(dialog() != check && dialog().isShowing());

		// The reset, after its confirmation, clears the password.
		secret.findViewById(ViewIds.preference_library_secret_reset_button).performClick();
		AppHost.settle();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertFalse(LibrarySecurity.hasSecretPassword());
		assertEquals(secret.getString(StringIds.library_secret_reset_done), ShadowToast.getTextOfLatestToast());
	}

	/** Runs the main looper while background work runs, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// A wall-clock limit of 20 seconds. Each pass settles the app so that background work and
		// its callbacks can proceed.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				Dialog d = ShadowDialog.getLatestDialog();
				// On timeout, the text of a showing dialog with a message is added to the failure.
				throw new AssertionError("timed out" + (d != null && d.isShowing() && d.findViewById(android.R.id.message) != null ? ": " + message(d) : ""));
			}
			AppHost.settle();
		}
	}

	@Test
	public void storageDestinationChangeMovesTheLibrarysFiles() throws Exception {
		// The device has a mounted removable SD card.
		File sd = ShadowEnvironment.addExternalDir("sdcard1");
		ShadowEnvironment.setExternalStorageState(sd, Environment.MEDIA_MOUNTED);
		// Registers the card's block counts so that it reports free space.
		ShadowStatFs.registerStats(sd, 100000, 100000, 100000);
		StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
		// A mounted, removable volume gives the destination list a second entry.
		shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", sd, "SD card",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());

		AppHost host = new AppHost("settings-destination");
		PreferenceActivity settings = openSettings(host, false);
		// A book file in the library's contents folder.
		File book = new File(StoragePaths.getContentsDir(), "kept.pdf");
		// Three bytes, so the moved file can be recognised by its length.
		Files.write(book.toPath(), new byte[] { 1, 2, 3 });

		tap(settings, "library_content_destination");
		LibraryDestinationActivity destination = (LibraryDestinationActivity) host.launch(shadowOf(settings).getNextStartedActivity());
		ListView list = (ListView) destination.findViewById(ViewIds.preference_destination_list);
		// Two destinations: the default storage and the card.
		assertEquals(2, list.getAdapter().getCount());
		host.shoot(destination);
		// Position 1 is the card. The confirmation that follows is accepted.
		list.performItemClick(null, 1, 1);
		AppHost.settle();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The move runs in the background, and the destination screen finishes once it is done.
		waitFor(destination::isFinishing);

		assertEquals(sd.getPath(), StoragePaths.getStoragePath());
		// getContentsDir now resolves under the card, so the same name must be found there with
		// all three bytes.
		File moved = new File(StoragePaths.getContentsDir(), "kept.pdf");
		assertTrue(moved.getPath(), moved.getPath().startsWith(sd.getPath()) && moved.length() == 3);
	}

	@Test
	public void rebuildPathsFindsAMovedBookAndLibraryInformationCountsIt() throws Exception {
		AppHost host = new AppHost("settings-rebuild");
		PreferenceActivity settings = openSettings(host, false);
		// A bought book whose recorded file is gone; its file lies in the contents folder.
		NativeMethod4Common common = new NativeMethod4Common();
		int bookId = StoreActivityTest.registerOwned("P0003", "Star Cats Vol. 1");
		// The file is named from the product code and the configured book extension, inside the
		// contents folder.
		File file = new File(StoragePaths.getContentsDir(),
				"P0003." + AppConfig.bookExtension);
		Files.write(file.toPath(), new byte[] { 1 });

		tap(settings, "library_rebuild_path");
		// The rebuild is treated as finished once no dialog is showing.
		waitFor(() -> !dialogShowing());
		BookAttribute attribute =
				(BookAttribute) common.getBookAttribute(bookId, null);
		// The book's recorded path now points at the file that was found.
		assertEquals(file.getAbsolutePath(), attribute.getPath());

		tap(settings, "library_information");
		Activity information = host.launch(shadowOf(settings).getNextStartedActivity());
		assertEquals(LibraryInformationActivity.class, information.getClass());
		String books = information.getString(StringIds.library_information_books);
		// with the bundled book the first start installed
		assertEquals("2" + books, ((TextView) information.findViewById(ViewIds.total_ebook_size)).getText().toString());
	}

	static boolean dialogShowing() {
		// False both when no dialog was ever shown and when the latest one is closed.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}
}
