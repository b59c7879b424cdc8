/*
 * Runs one cloud round trip through the app. A member's synced book is registered, the app's cloud
 * session is linked, and the upload service's binder uploads a local epub while a listener records
 * each callback as a string. Afterwards the book's first download URL is a db: id for the uploaded
 * file. The same id is then read back through the download service and compared byte for byte.
 * Once the session call after the import has run, listing the folder must throw.
 */
package jp.co.sydatra.base.ebook.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.download.HttpDownloader;
import jp.co.sydatra.base.ebook.download.HttpDownloader2;
import jp.co.sydatra.base.ebook.download.HttpDownloaderStub;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropboxUploadServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A copy-on-write list, because the test reads it while service callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    /**
     * settleUntil may stop without the event arriving. The assert then fails with the full event
     * list in its message.
     */
    private void await(String event) {
        AppHost.settleUntil(() -> events.contains(event));
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    /** Link, export a book with progress, list the folder, import it back, unlink. */
    @Test
    public void linkExportListImportUnlink() throws Exception {
        StoreServer.reset();
        NetConfig.LoadNetConfig();
        new NetUtility().initialize();
        new LoginService().login("reader@example.com", "secret1", true, null);
        ProgramDetail detail = (ProgramDetail) new SyncService().getSyncBookList(10, true, 1, 0, true, "quiet", false, null).getProgramArray().get(0);
        int bookId = new NativeMethod4Common().registProgramAndGetBookId(detail, null);

        EbookApplication app = EbookApplication.getInstance();
        // The auth result is handled only after the login is started, and the session must then
        // report itself linked.
        app.startDropboxLogin(app);
        app.handleDropboxAuthResult();
        assertTrue(app.isDropboxLinked());

        DropboxUploadService service = Robolectric.setupService(DropboxUploadService.class);
        // asInterface wraps the service's binder in the uploader interface that the test calls.
        IUploader uploader = UploaderBinderBase.asInterface(service.onBind(null));
        uploader.register(new UploadListenerStub() {
            public void onUploadStarted(UploadTask task) { events.add("start"); }
            // Each progress event records uploaded and total bytes, so a check can match one exact
            // report, such as the final 150000/150000.
            public void onUploadProgress(UploadTask task) { events.add("progress:" + task.uploadedBytes + "/" + task.totalBytes); }
            public void onUploadComplete(UploadTask task) { events.add("complete"); }
            public void onUploadFailed(UploadTask task) { events.add("failed:" + task.errorCode); }
        });
        byte[] body = new byte[150000];
        // Every byte is 7. The value only has to be known so the imported copy can be compared.
        Arrays.fill(body, (byte) 7);
        File local = folder.newFile("quiet_harbour.epub");
        Files.write(local.toPath(), body);
        // The arguments are the book to attach the upload to, the remote folder and the local
        // file.
        uploader.enqueue(bookId, "/Books", local.getPath());
        await("complete");
        assertTrue(events.contains("progress:150000/150000"));
        String[] urls = ((BookAttribute) new NativeMethod4Common().getBookAttribute(bookId, null)).getDownloadUrlArray();
        // The upload replaces the book's first download URL with db:, then the remote folder, then
        // the file name.
        assertEquals("db:/Books/quiet_harbour.epub", urls[0]);

        // The listing of /Books is checked against the single uploaded file: one entry, its name
        // and its 150000 bytes.
        com.a.a.e listed = app.dropboxSession.a("/Books", -1, true);
        assertEquals(1, listed.o.size());
        assertEquals("quiet_harbour.epub", listed.o.get(0).a());
        assertEquals(150000, listed.o.get(0).a);

        // Import: the download service reads "db:" ids from the cloud folder.
        HttpDownloader downloader = Robolectric.setupService(HttpDownloader.class);
        File imported = new File(folder.getRoot(), "imported.epub");
        HttpDownloader2 stub = HttpDownloaderStub.asInterface(downloader.onBind(null));
        // The db: id goes through the same request call as an HTTP URL, under the logged-in
        // member.
        stub.requestDownload(urls[0], imported.getPath(), 1, bookId, new NativeMethod4Common().getAttributeId(bookId, null), true, null, LoginState.loginId);
        // No listener is registered on this service, so the test waits on the file's length
        // reaching the body's 150000 bytes.
        AppHost.settleUntil(() -> imported.length() >= body.length);
        assertArrayEquals(body, Files.readAllBytes(imported.toPath()));

        ((com.a.a.a.a) app.dropboxSession.a()).a();
        // After the session call above, listing must throw com.a.a.b.j; reaching fail means it
        // still listed.
        try {
            app.dropboxSession.a("/Books", -1, true);
            fail("listed while unlinked");
        } catch (com.a.a.b.j expected) {
        }
    }
}
