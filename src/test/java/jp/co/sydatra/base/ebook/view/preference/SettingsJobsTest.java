package jp.co.sydatra.base.ebook.view.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.BookRegistrar;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.R;
import jp.co.sydatra.ebook.md.mediado.view.HyBookAgreementActivity;
import jp.co.sydatra.ebook.md.mediado.view.SendMailActivity;

/**
 * The settings screens as the user reaches them: Root, Guest, the library's menu, Settings, then
 * the screen's row. Library information counts the books and sums their sizes; the secret-shelf password is
 * set, checked and reset; the agreement screen's mail row opens the mail request screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

	/** Starts the app as the launcher does and opens Settings from the library's menu (as guest unless a login is saved). */
	static PreferenceActivity openSettings(AppHost host) {
		Activity root = host.start(AppHost.launcherIntent(), 2);
		Activity library = host.launch(host.next != null ? host.next : clickGuest(root));
		library.findViewById(ViewIds.button_menu_settings).performClick();
		return (PreferenceActivity) host.launch(shadowOf(library).getNextStartedActivity());
	}

	private static Intent clickGuest(Activity root) {
		root.findViewById(R.id.button_guest).performClick();
		return shadowOf(root).getNextStartedActivity();
	}

	/** Taps the row of the preference, as the list of the settings screen passes the tap on. */
	static void tap(android.preference.PreferenceActivity screen, String key) {
		Preference preference = screen.findPreference(key);
		ListView list = screen.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == preference) {
				list.performItemClick(null, i, rows.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + key);
	}

	static Activity next(AppHost host, Activity from) {
		return host.launch(shadowOf(from).getNextStartedActivity());
	}

	@Test
	public void libraryInformationCountsAndSizesTheBooks() throws Exception {
		AppHost.coldStart();
		AppHost host = new AppHost("settings-information");
		File book = new File(StoragePaths.getExternalRootDir(), "comic.zip");
		try (RandomAccessFile out = new RandomAccessFile(book, "rw")) {
			out.setLength(1024);
		}
		assertTrue(new BookRegistrar(EbookApplication.getNativeBase()).importBook(book.getPath(), "Comic", "", "", ""));
		PreferenceActivity settings = openSettings(host);

		tap(settings, "library_information");
		Activity information = next(host, settings);
		String books = information.getString(StringIds.library_information_books);
		assertEquals("1" + books, ((TextView) information.findViewById(ViewIds.imported_book_count)).getText().toString());
		assertEquals("0" + books, ((TextView) information.findViewById(ViewIds.bought_book_count)).getText().toString());
		assertEquals("1" + books, ((TextView) information.findViewById(ViewIds.total_ebook_size)).getText().toString());
		// An imported book's size stays unknown (0) until its detail panel in the library reads it from disk.
		assertEquals("0.00MB", ((TextView) information.findViewById(ViewIds.library_book_size)).getText().toString());
	}

	private static AlertDialog confirm(String password) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(ViewIds.dialog_edittext)).setText(password);
		EditText again = (EditText) dialog.findViewById(ViewIds.dialog_edittext_confirm);
		if (again != null) {
			again.setText(password);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		return dialog;
	}

	@Test
	public void secretShelfPasswordIsSetCheckedAndReset() {
		AppHost.coldStart();
		assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
		AppHost host = new AppHost("settings-secret");
		PreferenceActivity settings = openSettings(host);
		tap(settings, "library_secret");
		Activity secret = next(host, settings);

		secret.findViewById(ViewIds.preference_library_secret_password_button).performClick();
		AppHost.settle();
		confirm("2468");
		assertTrue(LibrarySecurity.hasSecretPassword());
		assertEquals(secret.getString(StringIds.library_secret_password_registed), ShadowToast.getTextOfLatestToast());

		// Changing it asks for the current one first; a wrong one is refused.
		secret.findViewById(ViewIds.preference_library_secret_password_button).performClick();
		AppHost.settle();
		confirm("1111");
		assertEquals(secret.getString(StringIds.library_secret_password_invalid_error), ShadowToast.getTextOfLatestToast());
		secret.findViewById(ViewIds.preference_library_secret_password_button).performClick();
		AppHost.settle();
		AlertDialog check = confirm("2468");
		assertTrue(ShadowDialog.getLatestDialog() != check && ShadowDialog.getLatestDialog().isShowing());

		secret.findViewById(ViewIds.preference_library_secret_reset_button).performClick();
		AppHost.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertFalse(LibrarySecurity.hasSecretPassword());
		assertEquals(secret.getString(StringIds.library_secret_reset_done), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void agreementMailRowSendsTheRegisterRequestAndTheReminder() {
		AppHost.coldStart();
		AppHost host = new AppHost("settings-agreement");
		openSettings(host);
		Intent intent = new Intent(host.screens.get(0), HyBookAgreementActivity.class).putExtra("termsofuse", true);
		HyBookAgreementActivity agreement = (HyBookAgreementActivity) host.launch(intent);
		tap(agreement, "agree");
		SendMailActivity mail = (SendMailActivity) next(host, agreement);

		((EditText) mail.findViewById(R.id.editTextMail)).setText("new.reader@example.com");
		mail.findViewById(R.id.buttonSend).performClick();
		assertTrue(AppHost.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& mail.getString(R.string.preference_register_request_complete).equals(
						String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());

		SendMailActivity reminder = (SendMailActivity) host.launch(new Intent(mail, SendMailActivity.class));
		((EditText) reminder.findViewById(R.id.editTextMail)).setText("reader@example.com");
		reminder.findViewById(R.id.buttonSend).performClick();
		assertTrue(AppHost.settleUntil(() -> reminder.getString(R.string.preference_reminder_complete).equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
	}
}
