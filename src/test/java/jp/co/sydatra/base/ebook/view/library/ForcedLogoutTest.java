package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.view.RootActivity;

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
		assertEquals(StoreServer.message(StoreServer.FORCED_LOGOUT), shadowOf(dialog).getMessage().toString());
		host.shoot(activity);

		okLogsOutAndRestarts(dialog);
	}

	/** The forced-logout dialog's OK: the member's credentials go and the app starts again at RootActivity. */
	public static void okLogsOutAndRestarts(AlertDialog dialog) {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] next = { null };
		assertTrue(AppHost.settleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(RootActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(LoginState.hasNoCredentials());
	}
}
