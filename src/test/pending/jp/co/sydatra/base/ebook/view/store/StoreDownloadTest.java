// Fails: the store's download link reaches LauncherActivity, whose assertion-code login (LoginManager.login(assertionCode, programId) -> LoginTaskLauncher/DummyAccountTask) ends with "Oem login false 4" (bad credentials) before any download starts, so the licence check is never reached.
package jp.co.sydatra.base.ebook.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * Download a book from the store: the book page's download link is the app's own link, the app
 * logs in with its assertion code, fetches the bought book and asks the licence server for its
 * key, which the stand-in refuses; the user sees that outcome.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreDownloadTest {

    @After
    public void endProcess() {
        new StoreActivityTest().endProcess();
    }

    @Test
    public void downloadFromTheStoreStopsAtTheRefusedLicence() {
        StoreServer.reset();
        StoreActivityTest.logIn();
        AppHost host = new AppHost("store-download");
        StoreActivity store = StoreActivityTest.openStore(host);

        assertTrue(StoreActivityTest.tapLink(store, "hybookmd://download/P0002?title=Harbour%20Lights&assertionCode=AC-1001"));
        Intent view = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Activity last = host.start(view, 4);
        StoreActivityTest.settle(last);

        // Harbour Lights is encrypted: its key is asked for and refused.
        String text = AppHost.visibleText(last);
        assertTrue(text, text.contains(last.getString(jp.co.sydatra.base.ebook.StringIds.error)));
    }
}
