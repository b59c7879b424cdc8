/*
 * Checks what HyBookApplication sets up when Robolectric creates it before each test: the
 * application instance, the key provider, the sync and download managers, and the values read from
 * the app config. It also checks that sync broadcasts set and clear its syncing flag. A second
 * test checks that an uncaught exception in a worker thread leaves a report file and a
 * notification, and that the notification's content intent, opened through AppHost.launch, shows
 * StackTraceActivity with the crash's message, thread and stack trace.
 */
package jp.co.sydatra.ebook.md.mediado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.StorageUtil;
import jp.co.sydatra.base.ebook.view.StackTraceActivity;
import jp.co.sydatra.base.ebook.a.KeyRegistry;
import jp.co.sydatra.base.ebook.hybooksync.BroadcastConfigHolder;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.ebook.md.mediado.keys.KeyProvider;

/**
 * The process starts: HyBookApplication.onCreate sets up keys, settings and managers and registers
 * the sync receivers, which keep the syncing flag in step with the sync broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {

	@Test
	public void onCreateSetsUpTheAppAndFollowsTheSyncState() {
		// Robolectric creates the manifest's application before the test, so the cast only
		// succeeds if the manifest names HyBookApplication.
		HyBookApplication app = (HyBookApplication) RuntimeEnvironment.getApplication();
		assertSame(app, EbookApplication.getInstance());
		assertTrue(KeyRegistry.getProvider() instanceof KeyProvider);
		assertNotNull(EbookApplication.getSyncManager());
		assertNotNull(EbookApplication.getDownloadManager());
		// the app config has been read
		assertTrue(AppConfig.externalImportEnabled);
		assertEquals(2, AppConfig.fonts.size());

		// Status 1 is the sync-started broadcast; the receivers registered in onCreate are
		// expected to set syncing to true.
		Intent started = new Intent(BroadcastConfigHolder.getConfig().getAction());
		started.putExtra("status", 1);
		app.sendBroadcast(started);
		// Robolectric delivers broadcasts through the main looper, so the flag only changes after
		// the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.syncing);

		Intent finished = new Intent(BroadcastConfigHolder.getConfig().getAction());
		// Status 2 is the sync-finished broadcast, which should clear the flag again.
		finished.putExtra("status", 2);
		app.sendBroadcast(finished);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.syncing);
	}
	/** A crash in any thread leaves a report and a notification whose tap shows the crash screen. */
	@Test
	public void crashIsReportedAndItsNotificationOpensTheCrashScreen() throws Exception {
		HyBookApplication app = (HyBookApplication) RuntimeEnvironment.getApplication();
		// The exception escapes the thread, so the default uncaught-exception handler deals with
		// it on that thread; join() returns only after that handler has finished, so the report
		// exists before it is read.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("shelf lost");
		}, "worker");
		worker.start();
		worker.join();

		// The first report gets index 0 in its file name.
		File report = new File(StorageUtil.getExternalFilesDir(app), "errorreport/stacktrace.log.0.txt");
		assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("Exception in thread \"worker\" java.lang.IllegalStateException: shelf lost"));
		// The crash notification is expected under id 0.
		Notification crash = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		// The intent wrapped by the notification's PendingIntent, the same one a tap would send.
		Intent tap = shadowOf(crash.contentIntent).getSavedIntent();
		AppHost host = new AppHost("crash");
		Activity screen = host.launch(tap);
		assertEquals(StackTraceActivity.class, screen.getClass());
		assertEquals(app.getString(StringIds.other_error), ((TextView) screen.findViewById(ViewIds.stack_trace_message)).getText().toString());
		assertEquals("worker", ((TextView) screen.findViewById(ViewIds.stack_trace_thread)).getText().toString());
		assertTrue(((TextView) screen.findViewById(ViewIds.stack_trace_detail)).getText().toString().startsWith("java.lang.IllegalStateException: shelf lost"));
		assertEquals(app.getString(StringIds.error), screen.getTitle().toString());
	}
}
