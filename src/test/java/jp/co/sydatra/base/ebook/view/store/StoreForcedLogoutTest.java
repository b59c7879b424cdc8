package jp.co.sydatra.base.ebook.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.view.library.ForcedLogoutTest;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Forced logout from the store: this device was removed from the member's account on another
 * one; the store's login check shows the server's message, the user confirms, and the app logs
 * the member out and starts again from its start screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreForcedLogoutTest {

    @After
    public void endProcess() {
        new StoreActivityTest().endProcess();
    }

    /** The alert the store shows, or null. */
    static AlertDialog storeDialog(StoreActivity store) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != store) c = ((ContextWrapper) c).getBaseContext();
            if (c == store && d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void confirmingTheForcedLogoutLogsOutAndRestarts() {
        StoreServer.reset();
        StoreActivityTest.logIn();
        StoreServer.session.machines.remove(NetConfig.machineId);
        AppHost host = new AppHost("store-forcedlogout");
        StoreActivity store = StoreActivityTest.openStore(host);

        String message = StoreServer.message(StoreServer.FORCED_LOGOUT);
        AlertDialog[] shown = { null };
        assertTrue(AppHost.settleUntil(() -> (shown[0] = storeDialog(store)) != null));
        AlertDialog dialog = shown[0];
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        host.shoot(store);
        ForcedLogoutTest.okLogsOutAndRestarts(dialog);
        assertNull(StoreServer.session);
    }
}
