package jp.co.sydatra.base.ebook.net.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private final List<String> broadcasts = new ArrayList<String>();

    @Before
    public void setUp() {
        StoreServer.reset();
        new NetUtility().initialize();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(EbookApplication.getAppContext());
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction() + ":" + intent.getIntExtra("status", -1));
            }
        };
        manager.registerReceiver(receiver, new IntentFilter("login"));
        manager.registerReceiver(receiver, new IntentFilter("logout"));
    }

    static List<String> machineIds(ArrayList machines) {
        List<String> ids = new ArrayList<String>();
        for (Object m : machines) ids.add(((RegisteredMachine) m).getMachineId());
        return ids;
    }

    @Test
    public void loginListUnregisterLogoutAndLoginAgain() {
        LoginService service = new LoginService();
        assertTrue(service.login("reader@example.com", "secret1", true, null));
        assertEquals("M1001", LoginState.loginId);
        assertEquals("M1001", PrefsStore.getLoginCredentials().get("memberId"));

        List<String> ids = machineIds(service.getRegisteredMachines(null));
        assertTrue(ids.contains("DEV-PHONE"));
        assertTrue(service.unregistMachine("DEV-PHONE", null));
        assertFalse(machineIds(service.getRegisteredMachines(null)).contains("DEV-PHONE"));
        assertEquals(ids.size() - 1, service.getRegisteredMachines(null).size());

        assertTrue(service.logout((LoginResultListener) null));
        assertEquals("", LoginState.loginId);
        assertEquals("", service.getAssertionId());

        assertTrue(service.login("reader@example.com", "secret1", true, null));
        assertEquals("M1001", LoginState.loginId);
        assertEquals("[login:0, logout:0, login:0]", broadcasts.toString());
    }

    @Test
    public void wrongPasswordIsRefusedWithStatus4() {
        LoginService service = new LoginService();
        assertFalse(service.login("reader@example.com", "wrong", true, null));
        assertEquals(4, service.getStatusCode());
        assertTrue(broadcasts.isEmpty());
    }

    /** Stored credentials the server no longer takes (status 4) log out locally, without the server's logout. */
    @Test
    public void logoutWithRejectedStoredCredentialsLogsOutLocally() {
        LoginService service = new LoginService();
        assertTrue(service.login("reader@example.com", "secret1", true, null));
        StoreServer.accounts.get("M1001").password = "changed";
        assertTrue(service.logout((LoginResultListener) null));
        assertEquals("", LoginState.loginId);
        assertFalse(PrefsStore.hasLoginCredentials());
        assertEquals("[login:0, logout:0]", broadcasts.toString());
    }
}
