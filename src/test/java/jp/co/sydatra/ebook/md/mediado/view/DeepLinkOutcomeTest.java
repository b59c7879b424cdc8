/*
 * Runs each kind of link through AppHost from a cold start: coldStart clears the static login and
 * store state left by earlier tests, start launches LauncherActivity with a VIEW intent, and
 * nextScreen waits for the activity that the app's background work starts afterwards. Each test
 * then checks the resulting login state, the book database, the licence-refusal message or the
 * launcher's single redirect. Tests that log in wait for syncing to end, so a sync still running
 * does not carry over into the next test.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.net.LoopbackHost;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Each link LauncherActivity takes reaches its outcome: the login link logs the member in and opens
 * the library, the download link also registers the bought book in the library, the sample link's
 * download ends in the licence check's refusal, a file from another app is imported into the
 * library, and one of a type the app does not read goes home once.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkOutcomeTest {

	/**
	 * Gives the sample test a fresh directory to serve files from.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loginLinkLogsInWithItsAssertionCodeAndOpensTheLibrary() {
		AppHost.coldStart();
		AppHost host = new AppHost("deeplink-login");
		// Two steps cover LauncherActivity and the RootActivity it starts. The library is started
		// later, after the background login, so it is read through nextScreen.
		Activity root = host.start(AppHost.viewIntent("hybookmd://login?assertionCode=AC-1001"), 2);
		assertEquals(RootActivity.class, root.getClass());

		Intent next = nextScreen(host);
		assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("M1001", LoginState.loginId);
		assertEquals("M1001", PrefsStore.getLoginCredentials().get("memberId"));
		// Lets the sign-in's sync finish here, so it does not reach into the next test's
		// application.
		AppHost.settleUntil(() -> !EbookApplication.getInstance().syncing);
	}

	@Test
	public void downloadLinkLogsInRegistersTheBoughtBookAndOpensTheLibrary() {
		AppHost.coldStart();
		AppHost host = new AppHost("deeplink-download");
		host.start(AppHost.viewIntent("hybookmd://download/P0002?title=Harbour&assertionCode=AC-1001"), 2);

		Intent next = nextScreen(host);
		assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("M1001", LoginState.loginId);
		// A positive book id means the product was registered in the library database.
		assertTrue(new NativeMethod4Common().getBookIdByProductId("P0002", null) > 0);
		AppHost.settleUntil(() -> !EbookApplication.getInstance().syncing);
	}

	@Test
	public void sampleLinkEndsInTheLicenceRefusal() throws Exception {
		AppHost.coldStart();
		LoopbackHost server = LoopbackHost.start(folder.newFolder("host"), 0);
		try {
			// Points book downloads at the loopback host, so any fetch shows up in
			// server.requests.
			NetConfig.downloadHost = server.hostPort();
			Files.write(new File(server.root, "P0005.epub").toPath(), "sample pages".getBytes("UTF-8"));
			AppHost host = new AppHost("deeplink-sample");
			// Three steps are allowed; the assertion expects SampleActivity to be the last one
			// started.
			Activity sample = host.start(AppHost.viewIntent("hybookmd://sample/P0005/omf1?assertionId=q"), 3);
			assertEquals(SampleActivity.class, sample.getClass());

			// The sample download asks the licence check (appconfig checkSampleDownloadable), which
			// refuses: its progress dialog tells so, no viewer opens and nothing is fetched.
			String refused = sample.getString(StringIds.message_not_downloadable);
			// settleUntil returns false if the refusal text does not appear within about 20 s, and
			// the assertion then fails.
			assertTrue(AppHost.settleUntil(() -> AppHost.visibleText(sample).contains(refused)));
			host.shoot(sample);
			// No activity was started after the sample screen, so no viewer opened.
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertTrue(server.requests.toString(), server.requests.isEmpty());
		} finally {
			// Stopped in finally, so a failed assertion still releases the host.
			server.stop();
		}
	}

	@Test
	public void fileFromAnotherAppIsImportedIntoTheLibrary() throws Exception {
		AppHost.coldStart();
		AppHost host = new AppHost("deeplink-file");
		// A zip holding one PNG page, placed where another app would have saved it; the file name
		// includes a space.
		File book = new File(StoragePaths.getExternalRootDir(), "Download/cats comic.zip");
		book.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
			zip.putNextEntry(new ZipEntry("001.png"));
			zip.write(png());
			zip.closeEntry();
		}
		// One step starts only LauncherActivity; the import runs in the background and its next
		// screen is read through nextScreen.
		Activity launcher = host.start(AppHost.viewIntent(Uri.fromFile(book).toString()), 1);

		Intent next = nextScreen(host);
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		// The launcher finishes itself after handing off to RootActivity.
		assertTrue(launcher.isFinishing());
		BookAttribute imported = (BookAttribute) new NativeMethod4Common().getBookAttributeByFilePath(book.getPath(), null);
		assertTrue(imported.getBookId() > 0);
	}

	@Test
	public void fileOfAnUnsupportedTypeGoesHomeOnce() {
		AppHost.coldStart();
		AppHost host = new AppHost("deeplink-notsupported");
		// With a single step, the intent the launcher starts is not followed and stays in
		// host.next.
		host.start(AppHost.viewIntent("file:///sdcard/Download/notes.txt"), 1);

		assertEquals(RootActivity.class.getName(), host.next.getComponent().getClassName());
		// Nothing further was started, so the launcher sent the app home only once.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The screen the app started last, once its background work has started it. */
	private static Intent nextScreen(AppHost host) {
		// A one-element array lets the lambda store the intent it finds. host.next is used first;
		// otherwise each poll takes the next started activity off Robolectric's queue, and polling
		// stops once one is found.
		Intent[] next = { host.next };
		AppHost.settleUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	private static byte[] png() {
		// A 60×80 blank page encoded as PNG, used as the zip's only image.
		Bitmap page = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		page.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
