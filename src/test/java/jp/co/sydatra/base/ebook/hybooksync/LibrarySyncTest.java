/*
 * Runs a full library sync in one process. A member logs in, rates and bookmarks a registered
 * book, launches the app to its library and taps the sync button, while a receiver collects every
 * broadcast on the sync action. The test settles the host until a completed broadcast arrives and
 * the sync manager drops its connection. It joins the leftover request and thumbnail threads, then
 * checks the sync data the server stored and the bookshelf count. The download host points at a
 * loopback host serving one cover, so the cover fetch for an added book can be checked.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.net.LoopbackHost;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.library.SyncService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.HyBookApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A member's sync started from the library's sync button runs to its completed broadcast against
 * the sync server: the rating and bookmark made here reach the server, and the books the member
 * bought elsewhere arrive on the bookshelf.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrarySyncTest {

    /**
     * Every intent received on the sync action, in arrival order; completed scans it.
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();

    /**
     * Each run starts and ends as a process would: no RootActivity alive (RootActivity.onDestroy's
     * part, as the host destroys no screen), no one logged in, a fresh sync server.
     */
    @Before
    @After
    public void coldProcess() {
        // The method runs both before and after each test, so a failed run still leaves no login
        // and a reset server for the next one.
        HyBookApplication.setLoginRequired(false);
        LoginState.clearLogin();
        StoreServer.reset();
    }

    @Test
    public void syncFromTheLibrarySendsLocalChangesAndBringsTheServers() throws Exception {
        new NetUtility().initialize();
        // the covers' host has the cover of a book bought elsewhere
        File coverFolder = Files.createTempDirectory("covers").toFile();
        File cover = new File(coverFolder, "P0002.jpg");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "jpg", cover);
        LoopbackHost covers = LoopbackHost.start(coverFolder, 0);
        // The loaded download host is saved and restored in finally, so later tests do not keep
        // the loopback address.
        String downloadHost = NetConfig.downloadHost;
        NetConfig.downloadHost = covers.hostPort();
        try {
            syncFromTheLibrary();
            // the sync fetched the cover of each book it added
            int arrived = new NativeMethod4Common().getBookIdByProductId("P0002", null);
            // String.valueOf turns a null thumbnail path into the text "null". That names a
            // missing file of length 0, so the wait keeps polling instead of throwing.
            assertTrue(AppHost.settleUntil(() -> new File(String.valueOf(new NativeMethod4Common().getThumbnailPath(arrived, null))).length() == cover.length()));
        } finally {
            covers.stop();
            NetConfig.downloadHost = downloadHost;
        }
    }

    private void syncFromTheLibrary() throws Exception {
        assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
        // Here: the member's first bought book, rated and bookmarked.
        ProgramDetail harbour = (ProgramDetail) new SyncService().getSyncBookList(10, true, 1, 0, true, "quiet", false, null).getProgramArray().get(0);
        int bookId = new NativeMethod4Common().registProgramAndGetBookId(harbour, null);
        // The rating of 5 set here is what the server must later hold as rate for S-1.
        assertTrue(new NativeMethod4Library().updateEvaluation(bookId, 0, "calm", 5, null));
        Annotation bookmark = new Annotation();
        bookmark.setBookId(bookId);
        // Start index 120 is the value the server's copy of the bookmark must carry.
        bookmark.setStartIndex(120);
        // Registration must return a positive result for the bookmark to exist before the sync.
        assertTrue(new NativeMethod4Viewer().registBookmarkBase(bookmark, null) > 0);

        AppHost host = new AppHost("sync");
        host.start(AppHost.launcherIntent(), 2);
        Activity library = host.launch(host.next);
        // host.next, the screen the launch went on to start, must be the library, since its sync
        // button is used.
        assertEquals(LibraryActivity.class, library.getClass());
        // The receiver is registered before the tap so that no sync broadcast is missed.
        EbookApplication.getAppContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(BroadcastConfigHolder.getConfig().getAction()));

        library.findViewById(ViewIds.library_button_sync).performClick();
        // At most 100 settles. If none completes, done is null and the next line fails on it.
        for (int i = 0; i < 100 && completed() == null; i++) {
            AppHost.settle();
        }
        Intent done = completed();
        // The completed broadcast must carry type 15 and a result with bit 2 clear; for example
        // result 1 passes and result 3 fails.
        assertEquals(15, done.getIntExtra("type", -1));
        assertEquals(0, done.getIntExtra("result", -1) & 2);
        assertFalse(EbookApplication.getInstance().syncing);
        // The manager lets the service go once the service's stop message arrives.
        for (int i = 0; i < 100 && EbookApplication.getSyncManager().connection != null; i++) {
            AppHost.settle();
        }
        assertNull(EbookApplication.getSyncManager().connection);
        // Threads are joined first, and the settle after it runs whatever they posted before the
        // library is handed to host.shoot.
        awaitThreadsRunning("SyncRequestTask", "ErrorThumbnailCheckTask");
        AppHost.settle();
        host.shoot(library);

        StoreServer.Account member = StoreServer.accounts.get("M1001");
        // The server's sync data for member M1001 must hold the rating and the bookmark sent from
        // this device.
        assertEquals(5, new JSONObject(member.sync.get(2).get("S-1").data).getInt("rate"));
        JSONObject sentBookmark = new JSONObject(member.sync.get(8).values().iterator().next().data);
        assertEquals(120, sentBookmark.getLong("startIndex"));
        assertTrue(sentBookmark.getBoolean("bookmarkFlag"));
        NativeMethod4Library db = new NativeMethod4Library();
        // The default shelf must show 3 books: the one registered here together with what the sync
        // brought.
        assertEquals(3, ((BookShelf) db.getBookShelf(db.getDefaultBookShelfID(null), null)).getBookCount());
    }

    /** Waits for the threads still running a frame of the named classes (the request and the thumbnail check after it). */
    private static void awaitThreadsRunning(String... classes) throws InterruptedException {
        // Takes one snapshot of all threads. Any thread with a frame from a matching class is
        // joined for up to 10 s; a thread already finished returns at once. Matching on a dot plus
        // the name means a class called XSyncRequestTask does not count as SyncRequestTask.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                for (String name : classes) {
                    if (frame.getClassName().endsWith("." + name)) {
                        e.getKey().join(10000);
                    }
                }
            }
        }
    }

    /**
     * Returns the first broadcast with status 2 that also has a type extra, or null while none has
     * arrived; the sync loop keeps settling on null.
     */
    private Intent completed() {
        for (Intent intent : broadcasts) {
            if (intent.getIntExtra("status", 0) == 2 && intent.hasExtra("type")) {
                return intent;
            }
        }
        return null;
    }
}
