package jp.co.sydatra.base.ebook.view.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.view.RootActivity;

/**
 * The member's account from the settings: the registered machines are listed and one is
 * unregistered, then the member logs out and the app starts again at RootActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static int row(ListView list, String machineId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((RegisteredMachine) list.getAdapter().getItem(i)).getMachineId().equals(machineId)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void machineIsUnregisteredAndTheMemberLogsOut() {
		AppHost.coldStart();
		// A login saved by an earlier run of the app.
		assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
		AppHost host = new AppHost("account");
		PreferenceActivity settings = SettingsJobsTest.openSettings(host);

		SettingsJobsTest.tap(settings, "device_management");
		RegisteredDeviceActivity devices = (RegisteredDeviceActivity) SettingsJobsTest.next(host, settings);
		ListView list = (ListView) devices.findViewById(ViewIds.preference_device_management_list);
		assertTrue(AppHost.settleUntil(() -> list.getAdapter() != null && row(list, "DEV-PHONE") >= 0));
		int machines = list.getAdapter().getCount();
		list.performItemClick(null, row(list, "DEV-PHONE"), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.settleUntil(() -> list.getAdapter().getCount() == machines - 1));
		assertEquals(-1, row(list, "DEV-PHONE"));
		assertFalse(StoreServer.accounts.get("M1001").machines.containsKey("DEV-PHONE"));

		SettingsJobsTest.tap(settings, "store_logout");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] restart = new Intent[1];
		assertTrue(AppHost.settleUntil(() -> (restart[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(RootActivity.class.getName(), restart[0].getComponent().getClassName());
		assertEquals("", LoginState.loginId);
		assertFalse(PrefsStore.hasLoginCredentials());
		assertTrue(StoreServer.session == null);
	}
}
