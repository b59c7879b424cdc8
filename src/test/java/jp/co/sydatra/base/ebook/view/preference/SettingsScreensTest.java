package jp.co.sydatra.base.ebook.view.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The settings screens of the app core: About shows the version and the licences, Notification
 * registers the device with the push client when switched on and unregisters it when switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Test
	public void aboutShowsVersionBuildAndLicences() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("2.2.1", ((TextView) about.findViewById(ViewIds.version)).getText().toString());
		assertEquals("0", ((TextView) about.findViewById(ViewIds.build)).getText().toString());
		assertTrue(((TextView) about.findViewById(ViewIds.other_license)).getText().toString().contains("Otto"));
	}

	@Test
	public void notificationSwitchRegistersAndUnregistersThePushClient() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		CheckBox use = (CheckBox) screen.findViewById(ViewIds.checkbox_use_notification);
		assertFalse(use.isChecked());

		use.performClick();
		AppHost.settle();
		assertTrue(com.c.a.a.a.c(app));

		use.performClick();
		AppHost.settle();
		assertFalse(screen.findViewById(ViewIds.checkbox_notification_sequel).isEnabled());
		assertFalse(app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getBoolean("onServer", true));
	}
}
