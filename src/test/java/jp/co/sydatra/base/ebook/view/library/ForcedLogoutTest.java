package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The forced logout: when the member's account no longer lists this device (it was removed from
 * another one), the library's login check on opening shows the server's message in a dialog; its
 * OK logs the member out and starts the app again from its start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

	@Before
	public void server() {
		StoreServer.reset();
		new NetUtility().initialize();
	}

	@After
	public void end() {
		LibraryStart.end();
	}

	@Test
	public void libraryShowsTheForcedLogoutMessageAndOkLogsOutAndRestarts() {
		AppHost host = new AppHost("forcedlogout");
		Activity root = LibraryStart.root(host);
		assertTrue(AppHost.signIn("reader@example.com", "secret1"));
		StoreServer.session.machines.remove(NetConfig.machineId);

		LibraryActivity activity = LibraryStart.guest(host, root);
		assertTrue(LibraryStart.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(StoreServer.message(StoreServer.FORCED_LOGOUT), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		host.shoot(activity);

		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		android.content.Intent[] next = { null };
		assertTrue(AppHost.settleUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(jp.co.sydatra.ebook.md.mediado.view.RootActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(jp.co.sydatra.base.ebook.util.LoginState.hasNoCredentials());
	}
}
