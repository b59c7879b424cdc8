package jp.co.sydatra.base.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.view.RootActivity;

/**
 * Storage not found: continuing asks to reset the storage, and confirming resets it to the
 * external storage root and restarts the app at RootActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	@Test
	public void storageNotFoundResetsTheStorageAndRestarts() {
		new AppHost("lockscreen");
		LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		screen.showStorageNotFoundDialog();
		AppHost.settle();
		AlertDialog notFound = (AlertDialog) ShadowDialog.getLatestDialog();
		notFound.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();

		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(notFound, confirm);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();

		assertEquals(Environment.getExternalStorageDirectory().toString(), StoragePaths.getStoragePath());
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RootActivity.class.getName(), restart.getComponent().getClassName());
		assertFalse(restart.getBooleanExtra("flag_login", true));
	}
}
