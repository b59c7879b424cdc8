/*
 * Covers two settings jobs reached along the path that SettingsScreensTest.openSettings walks. One
 * is the library information screen after a single imported book. The other is the inquiry flow:
 * the agreement screen, then the mail screen, where the store server answers each send. The static
 * helpers tap and next imitate a click on a list row and launch whatever the previous screen
 * started, so each step depends on the screen before it having started an activity. Each test
 * cold-starts the app and uses its own AppHost.
 */
package jp.co.sydatra.base.ebook.view.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.util.BookRegistrar;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.R;
import jp.co.sydatra.ebook.md.mediado.view.HyBookAgreementActivity;
import jp.co.sydatra.ebook.md.mediado.view.SendMailActivity;

/**
 * The settings screens as the user reaches them: Root, Guest, the library's menu, Settings, then
 * the screen's row. Library information counts the books and sums their sizes; the inquiry opens the
 * app's agreement screen, whose mail row opens the mail request screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

	/** Taps the row of the preference, as the list of the settings screen passes the tap on. */
	static void tap(android.preference.PreferenceActivity screen, String key) {
		// Rows are matched by identity against the adapter's items, so the key must name a
		// preference the list currently shows.
		Preference preference = screen.findPreference(key);
		ListView list = screen.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == preference) {
				// Passes the adapter's own id for the position, as a real tap on the row would.
				list.performItemClick(null, i, rows.getItemId(i));
				return;
			}
		}
		// A key that is missing, or not shown as a row, fails the test with the key in the
		// message.
		throw new AssertionError("no row " + key);
	}

	static Activity next(AppHost host, Activity from) {
		// Takes the next activity intent the screen started that has not yet been consumed, and
		// runs it inside the host.
		return host.launch(shadowOf(from).getNextStartedActivity());
	}

	@Test
	public void libraryInformationCountsAndSizesTheBooks() throws Exception {
		AppHost.coldStart();
		AppHost host = new AppHost("settings-information");
		// A 1024-byte file at the root of external storage becomes the library's only book.
		File book = new File(StoragePaths.getExternalRootDir(), "comic.zip");
		try (RandomAccessFile out = new RandomAccessFile(book, "rw")) {
			out.setLength(1024);
		}
		// importBook must report success. The three empty strings are passed through as they are.
		assertTrue(new BookRegistrar(EbookApplication.getNativeBase()).importBook(book.getPath(), "Comic", "", "", ""));
		PreferenceActivity settings = SettingsScreensTest.openSettings(host, false);

		tap(settings, "library_information");
		Activity information = next(host, settings);
		String books = information.getString(StringIds.library_information_books);
		// Each count is shown as the number followed by the localized unit string: one imported
		// book and none bought.
		assertEquals("1" + books, ((TextView) information.findViewById(ViewIds.imported_book_count)).getText().toString());
		assertEquals("0" + books, ((TextView) information.findViewById(ViewIds.bought_book_count)).getText().toString());
		// The total view shows a book count too, not a size.
		assertEquals("1" + books, ((TextView) information.findViewById(ViewIds.total_ebook_size)).getText().toString());
		// An imported book's size stays unknown (0) until its detail panel in the library reads it from disk.
		assertEquals("0.00MB", ((TextView) information.findViewById(ViewIds.library_book_size)).getText().toString());
	}

	@Test
	public void inquiryAgreementMailRowSendsTheReminderAndTheRegisterRequest() {
		AppHost.coldStart();
		AppHost host = new AppHost("settings-agreement");
		PreferenceActivity settings = SettingsScreensTest.openSettings(host, false);
		// settings -> inquiry: the app's own agreement screen, whose agreement opens the mail screen
		tap(settings, "general_inquery_about_ebook");
		// The inquiry row opens the agreement screen, which is itself a preference list, so the
		// same tap helper works on it.
		HyBookAgreementActivity inquiry = (HyBookAgreementActivity) next(host, settings);
		tap(inquiry, "agree");
		SendMailActivity forgotten = (SendMailActivity) next(host, inquiry);
		((EditText) forgotten.findViewById(R.id.editTextMail)).setText("nobody@example.com");
		forgotten.findViewById(R.id.buttonSend).performClick();
		// The first address is unknown to the store server, so the alert must carry the server's
		// NOT_FOUND message. settleUntil waits until that holds.
		assertTrue(AppHost.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& StoreServer.message(StoreServer.NOT_FOUND).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		// Closed before the second send, whose alert is awaited next.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		((EditText) forgotten.findViewById(R.id.editTextMail)).setText("reader@example.com");
		forgotten.findViewById(R.id.buttonSend).performClick();
		// A known address gets the reminder's completion message.
		assertTrue(AppHost.settleUntil(() -> forgotten.getString(R.string.preference_reminder_complete).equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));

		// The same agreement screen, started from the host's first screen with the termsofuse
		// extra, leads to the register request instead of the reminder.
		Intent intent = new Intent(host.screens.get(0), HyBookAgreementActivity.class).putExtra("termsofuse", true);
		HyBookAgreementActivity agreement = (HyBookAgreementActivity) host.launch(intent);
		tap(agreement, "agree");
		SendMailActivity mail = (SendMailActivity) next(host, agreement);

		((EditText) mail.findViewById(R.id.editTextMail)).setText("new.reader@example.com");
		mail.findViewById(R.id.buttonSend).performClick();
		assertTrue(AppHost.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& mail.getString(R.string.preference_register_request_complete).equals(
						String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		// Besides the alert, the mail screen sets RESULT_OK for the screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());
	}
}
