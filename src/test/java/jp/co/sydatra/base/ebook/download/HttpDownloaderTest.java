/*
 * Drives the download service end to end against a loopback HTTP host. setUp logs a member in,
 * registers their first synced book in the local book database and points both host settings at
 * the loopback. Each test then sends requests through the service's binder. A listener puts every
 * finished or failed task in one shared list, and download waits until that list grows by one. The
 * tests cover resuming a cut transfer with a Range request, a missing file, a download queued
 * under another member, full storage, and cover thumbnails fetched and then fetched again.
 */
package jp.co.sydatra.base.ebook.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.LoopbackHost;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Files written under its root are what the host serves, and its requests list records each
     * request as path, a bar, then the Range value.
     */
    private LoopbackHost host;
    /**
     * Set in setUp. It is sent with its attribute id in every request and is used again to look
     * the book up by file path.
     */
    private int bookId;
    /**
     * Tasks are kept in arrival order; download finds the new one by the list's size before the
     * request.
     */
    private final List<DownloadTask> finished = new ArrayList<DownloadTask>();

    @Before
    public void setUp() throws Exception {
        // Each test starts from the store server's reset state, so earlier logins or syncs do not
        // leak in.
        StoreServer.reset();
        // The served folder is a fresh temporary one for each test; only hostPort is used from
        // here on.
        host = LoopbackHost.start(folder.newFolder("host"), 0);
        // The device's storage has room (the downloader keeps 5 MB free).
        ShadowStatFs.registerStats(StoragePaths.getExternalRootDir(), 100000, 100000, 100000);
        NetConfig.LoadNetConfig();
        // Assigned after LoadNetConfig so the loaded settings cannot replace the loopback address
        // for either host.
        NetConfig.host = NetConfig.downloadHost = host.hostPort();
        new NetUtility().initialize();
        new LoginService().login("reader@example.com", "secret1", true, null);
        // The member's first bought book (The Quiet Harbour, an unprotected epub) goes into the library.
        ProgramDetail detail = (ProgramDetail) new SyncService().getSyncBookList(10, true, 1, 0, true, "quiet", false, null).getProgramArray().get(0);
        // The returned id is the book every download in these tests is filed under.
        bookId = new NativeMethod4Common().registProgramAndGetBookId(detail, null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Runs one request through the download service's binder and waits for its end. */
    private DownloadTask download(DownloaderStub stub, String url, String path) throws Exception {
        // before is read ahead of the request, so the listener's add counts as the change even if
        // it lands quickly. Exactly one task must arrive, and that task is returned.
        int before = finished.size();
        stub.requestDownload(url, path, 1, bookId, new NativeMethod4Common().getAttributeId(bookId, null), true, null, LoginState.loginId);
        AppHost.settleUntil(() -> finished.size() != before);
        assertEquals(before + 1, finished.size());
        return finished.get(before);
    }

    /** The download service, bound, with each finished or failed download put in finished. */
    private DownloaderStub listenedDownloader() {
        HttpDownloader service = Robolectric.setupService(HttpDownloader.class);
        DownloaderStub stub = (DownloaderStub) service.onBind(null);
        // Completion and error both go into finished, so download cannot tell them apart; the
        // tests check status and cookie on the returned task instead.
        stub.registerListener(new DownloadTaskListenerStub() {
            public void onStart(DownloadTask task) {}
            public void onProgress(DownloadTask task) {}
            public void onComplete(DownloadTask task) { finished.add(task); }
            public void onError(DownloadTask task) { finished.add(task); }
        });
        return stub;
    }

    @Test
    public void downloadIsResumedWithRangeAndMissingFileIsReported() throws Exception {
        DownloaderStub stub = listenedDownloader();
        byte[] body = new byte[100000];
        new Random(7).nextBytes(body);
        Files.write(new File(host.root, "quiet_harbour.epub").toPath(), body);
        String url = StoreServer.downloadUrl("quiet_harbour.epub");
        String path = new File(folder.getRoot(), "M1001_I0001_quiet_harbour.epub").getPath();

        // With cutAfter at 30000, the host stops after 30000 of the 100000 bytes, so the first run
        // leaves a partial file of exactly that length.
        host.cutAfter = 30000;
        download(stub, url, path);
        assertEquals(30000, new File(path).length());

        // The second run on the same path must resume. It gets status 206, asks for bytes=30000-,
        // which is the partial file's length, and ends with a file equal to body.
        DownloadTask done = download(stub, url, path);
        assertEquals(206, done.status);
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
        assertTrue(host.requests.contains("/book/dl/quiet_harbour.epub|bytes=30000-"));
        // The file's path now leads back to the registered book's attribute.
        assertEquals(bookId, ((BookAttribute) new NativeMethod4Common().getBookAttributeByFilePath(path, null)).getBookId());
        // The download notification tells the book is done.
        Notification done101 = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        // Notification 101 carries the book's title and the completion text.
        assertEquals("The Quiet Harbour", shadowOf(done101).getContentTitle().toString());
        assertEquals(EbookApplication.getInstance().getString(StringIds.download_complete), shadowOf(done101).getContentText().toString());

        // A different path keeps the finished file untouched. The host has no nothing.epub, so the
        // task reports 404 and its cookie holds the file-not-found message.
        DownloadTask missing = download(stub, StoreServer.downloadUrl("nothing.epub"), path + ".x");
        assertEquals(404, missing.status);
        assertEquals(EbookApplication.getInstance().getString(StringIds.download_error_filenotfound), missing.cookie);
    }

    /** A download another member queued does not run for the member logged in now. */
    @Test
    public void downloadRunsOnlyForTheMemberWhoQueuedIt() throws Exception {
        // No listener is registered, since nothing here is expected to finish.
        HttpDownloader service = Robolectric.setupService(HttpDownloader.class);
        DownloaderStub stub = (DownloaderStub) service.onBind(null);
        Files.write(new File(host.root, "quiet_harbour.epub").toPath(), new byte[1000]);
        File path = new File(folder.getRoot(), "M1002_I0001_quiet_harbour.epub");
        // The last argument is a member id other than the one logged in during setUp.
        stub.requestDownload(StoreServer.downloadUrl("quiet_harbour.epub"), path.getPath(), 1, bookId, new NativeMethod4Common().getAttributeId(bookId, null), true, null, "M1002");
        // Thirty rounds of main-looper idling with 50 ms sleeps give the service roughly 1.5 s to
        // act before the checks.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The host was never contacted, and no file was made at the target path.
        assertTrue(host.requests.isEmpty());
        assertTrue(!path.exists());
    }

    /** Without room for the file the download fails once, with the storage message. */
    @Test
    public void fullStorageIsReportedOnce() throws Exception {
        DownloaderStub stub = listenedDownloader();
        Files.write(new File(host.root, "quiet_harbour.epub").toPath(), new byte[100000]);
        // Only 100 blocks are available now, against 100000 in setUp, so the download must fail
        // for room.
        ShadowStatFs.registerStats(StoragePaths.getExternalRootDir(), 1000, 100, 100);
        DownloadTask failed = download(stub, StoreServer.downloadUrl("quiet_harbour.epub"), new File(folder.getRoot(), "M1001_I0001_quiet_harbour.epub").getPath());
        assertEquals(EbookApplication.getInstance().getString(StringIds.download_error_strage), failed.cookie);
        // The wait and the extra looper pass give time for a repeated report; finished must still
        // hold only one task.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.size());
    }

    /**
     * Covers of the books are fetched from the store's thumbnail URLs through the download service;
     * a cover the host lacked is fetched again when the book is tapped (RegetThumbnailService).
     */
    @Test
    public void thumbnailsAreFetchedForBooksAndFailedOnesAgain() throws Exception {
        DownloaderStub stub = listenedDownloader();
        // Any bindService for HttpDownloader now yields this same stub, so downloads that
        // DownloadManager starts report to the test's listener.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), HttpDownloader.class), stub);
        NativeMethod4Library library = new NativeMethod4Library();
        new DownloadManager().startThumbnailFetch(Arrays.asList(Integer.valueOf(bookId)));
        AppHost.settleUntil(() -> finished.size() >= 1);
        // The empty part after the bar shows a plain request with no Range. The host lacks
        // P0001.jpg, so the book is marked for a second fetch.
        assertTrue(host.requests.contains("/thumb/P0001.jpg|"));
        assertTrue(library.isRegetThumbnail(bookId, null));

        // The host has the cover now (a real 3x2 JPEG), so the book's thumbnail is no longer failed.
        File cover = new File(host.root, "P0001.jpg");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "jpg", cover);
        // The second fetch succeeds because the cover was just written into the host's root.
        new RegetThumbnailService().regetErrorThumbnail(bookId);
        AppHost.settleUntil(() -> finished.size() >= 2);
        String path = new NativeMethod4Common().getThumbnailPath(bookId, null);
        // The stored thumbnail is named from the book id and the product code, and its size
        // matches the served cover.
        assertTrue(path, path.endsWith(bookId + "_P0001_P0001.jpg"));
        assertEquals(cover.length(), new File(path).length());
        assertTrue(!library.isRegetThumbnail(bookId, null));
        // Two requests in all: the failed fetch and the successful refetch.
        assertEquals(2, host.requests.size());
    }
}
