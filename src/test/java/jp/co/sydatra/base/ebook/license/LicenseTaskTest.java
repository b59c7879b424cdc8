package jp.co.sydatra.base.ebook.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.net.LoopbackHost;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;

import jp.co.sydatra.base.ebook.util.BookRegistrar;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
    /** Opening an encrypted book of the library: the DRM server refuses its key and the viewer says so. */
    @Test
    public void refusedLicenceIsShownWhenTheBookOpens() throws Exception {
        AppHost.coldStart();
        LoopbackHost host = LoopbackHost.start(folder.newFolder("drm"), 0);
        try {
            NetConfig.host = NetConfig.downloadHost = host.hostPort();
            // A login saved by an earlier run; the app starts at the library.
            assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
            File book = new File(StoragePaths.getExternalRootDir(), "M1001_I0002_harbour_lights.ibe");
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book));
            zip.putNextEntry(new ZipEntry("C0FFEE0002.tscid"));
            zip.closeEntry();
            zip.close();
            assertTrue(new BookRegistrar(EbookApplication.getNativeBase()).importBook(book.getPath(), "Harbour Lights", "", "", ""));
            AppHost app = new AppHost("licence");
            Activity library = app.start(AppHost.launcherIntent(), 3);
            assertEquals(LibraryActivity.class, library.getClass());

            // As the library opens a book (ViewerOpenTask).
            int bookId = ((BookAttribute) new NativeMethod4Common().getBookAttributeByFilePath(book.getPath(), null)).getBookId();
            Intent open = new Intent(library, ViewerActivity.class).putExtra("bookId", bookId).setData(Uri.fromFile(book));
            app.launch(open);
            AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(library.getString(StringIds.viewer_error_license_info), shadowOf(refused).getMessage().toString());
            assertTrue(host.requests.stream().anyMatch(r -> r.startsWith("/drm/grant")));
        } finally {
            host.stop();
        }
    }
}
