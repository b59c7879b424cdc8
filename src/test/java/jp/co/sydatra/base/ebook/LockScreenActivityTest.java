package jp.co.sydatra.base.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.view.RootActivity;

/**
 * The rotation lock: once the device turns, a lockable screen shows the lock button, whose tap holds
 * the screen in its present orientation and whose next tap frees it.
 * Storage not found: continuing asks to reset the storage, and confirming resets it to the
 * external storage root and restarts the app at RootActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** The accelerometer reads gravity along the device's x and y axes, as the device is held. */
	private static void tilt(float x, float y) {
		Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, 0 }).build());
		AppHost.settle();
	}

	@Test
	public void lockButtonHoldsAndFreesTheOrientation() {
		AppHost.coldStart();
		// The device has an accelerometer.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		AppHost host = new AppHost("rotation-lock");
		Activity library = host.guestLibrary();
		library.findViewById(ViewIds.library_bottommenu_store).performClick();
		LockScreenActivity store = (LockScreenActivity) host.launch(shadowOf(library).getNextStartedActivity());
		assertEquals(View.GONE, store.lockButton.getVisibility());

		tilt(0, 9.8f); // upright
		RuntimeEnvironment.setQualifiers("+land");
		tilt(-9.8f, 0); // turned on its side: the screen follows
		assertEquals(View.VISIBLE, store.lockButton.getVisibility());

		store.lockButton.performClick();
		assertTrue(store.lockButton.isSelected());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, store.getRequestedOrientation());
		store.lockButton.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, store.getRequestedOrientation());
	}

	@Test
	public void libraryOpenedAgainWithItsCardGoneShowsStorageNotFound() throws IOException {
		AppHost.coldStart();
		// the user keeps the books on a removable card
		File card = Files.createTempDirectory("card").toFile();
		StoragePaths.saveStoragePath(card.getPath());
		StoragePaths.saveRemovableFlag(true);
		try {
			AppHost host = new AppHost("storage-lost");
			host.guestLibrary();
			// the card is taken out: nothing can be made or written at its path
			try (Stream<Path> files = Files.walk(card.toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
			assertTrue(card.createNewFile());

			Activity library = host.launch(new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class));
			AlertDialog notFound = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(notFound.isShowing());
			assertEquals(library.getString(StringIds.storage_notfound_text), shadowOf(notFound).getMessage().toString());
		} finally {
			// the process ends; the next one starts on the device's own storage
			StoragePaths.saveRemovableFlag(false);
			StoragePaths.saveStoragePath(Environment.getExternalStorageDirectory().getPath());
			card.delete();
		}
	}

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
