package jp.co.sydatra.base.ebook.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.sydatra.base.ebook.net.LoopbackHost;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Before an encrypted book opens, its key is fetched from the DRM server, which refuses: -2. */
    @Test
    public void licenceFetchIsRefused() throws Exception {
        StoreServer.reset();
        LoopbackHost host = LoopbackHost.start(folder.newFolder("host"), 0);
        try {
            NetConfig.LoadNetConfig();
            NetConfig.host = NetConfig.downloadHost = host.hostPort();
            new NetUtility().initialize();
            new LoginService().login("reader@example.com", "secret1", true, null);
            // An encrypted archive names its content id in a ".tscid" entry.
            File book = folder.newFile("M1001_I0002_harbour_lights.ibe");
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book));
            zip.putNextEntry(new ZipEntry("C0FFEE0002.tscid"));
            zip.closeEntry();
            zip.close();

            AtomicInteger result = new AtomicInteger(1);
            Thread reader = new Thread(() -> result.set(new LicenseTask().execute(book.getPath())));
            reader.start();
            while (reader.isAlive()) {
                shadowOf(Looper.getMainLooper()).idle();
                reader.join(50);
            }
            assertEquals(-2, result.get());
            assertTrue(host.requests.stream().anyMatch(r -> r.startsWith("/drm/regrant")));
            assertTrue(host.requests.stream().anyMatch(r -> r.startsWith("/drm/grant")));
        } finally {
            host.stop();
        }
    }
}
