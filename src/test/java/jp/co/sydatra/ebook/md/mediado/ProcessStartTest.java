package jp.co.sydatra.ebook.md.mediado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.base.ebook.EbookApplication;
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
		HyBookApplication app = (HyBookApplication) RuntimeEnvironment.getApplication();
		assertSame(app, EbookApplication.getInstance());
		assertTrue(KeyRegistry.getProvider() instanceof KeyProvider);
		assertNotNull(EbookApplication.getSyncManager());
		assertNotNull(EbookApplication.getDownloadManager());
		// the app config has been read
		assertTrue(AppConfig.externalImportEnabled);
		assertEquals(2, AppConfig.fonts.size());

		Intent started = new Intent(BroadcastConfigHolder.getConfig().getAction());
		started.putExtra("status", 1);
		app.sendBroadcast(started);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.syncing);

		Intent finished = new Intent(BroadcastConfigHolder.getConfig().getAction());
		finished.putExtra("status", 2);
		app.sendBroadcast(finished);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.syncing);
	}
}
