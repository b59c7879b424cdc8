/*
 * Android service that runs the native sync and serves as its HBSyncCallback. Clients bind through
 * SyncServiceBinder and call putTask, which holds the service's lock while it runs the native init
 * and then syncProcess for the given type. The callback methods here supply revisions, credentials
 * and the database path, and they report results as broadcasts that use the action and permission
 * from BroadcastConfigHolder. onSyncCompleted also sends a local stopsyncservice broadcast, which
 * SyncServiceManager registers a receiver for. Two timers set the book and reading ready flags
 * while the service is started.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Timer;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.download.DownloadServiceClient;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.SyncType;
import jp.co.sydatra.base.ebook.hybookdb.database.DBUtil;
import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.BookRegistrar2;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncService extends Service implements HBSyncCallback {

    public static final String thumbnailRequestSemaphore = "thumbnailRequestSemaphore";

    /**
     * SyncService アクティビティ定数
     */
    /** ライブラリ */
    public static final int ACTIVE_LIBRARY = 1;
    /** 本屋 */
    public static final int ACTIVE_STORE   = 2;
    /** 閲覧 */
    public static final int ACTIVE_VIEW    = 3;
    /** 設定 */
    public static final int ACTIVE_PREFERENCE = 4;

    /**
     * SyncListener の listener 指定仕様時の定数
     */
    public static final int SYNC_LISTENER_ALL      = 0;
    public static final int SYNC_LISTENER_LIBRARY  = 1;
    public static final int SYNC_LISTENER_PAGEVIEW = 2;


    private boolean destroyed	 = false;
    private int 	lastError	 = 0;
    /**
     * Package-private so the timer tasks can set them. Both start true and are set true again on
     * every timer run.
     */
    boolean 	bookReadyFlag	 = true;
    boolean 	readingReadyFlag = true;

    /**
     * Created lazily in onStartCommand and cancelled and cleared in onDestroy. A null timer means
     * none has been started since the last destroy.
     */
    private Timer bookReadyTimer = null;
    private Timer readingReadyTimer = null;
    private BookReadyTimerTask  bookReadyTask = null;
    private ReadingReadyTimerTask readingReadyTask = null;


    // 閲覧・書店・ライブラリ
    int   currentActivity	= 0;
    private boolean stopRequested = false;

    private boolean syncPaused = false;

    /**
     * One binder per service instance, returned for every bind intent.
     */
    private final IBinder binder = new SyncServiceBinder(this);


    /**
     * initNet runs on every construction, including the instances that CloudSync creates with new
     * rather than through Android.
     */
    public SyncService() {
        new NetUtility().initNet();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The null checks let later start commands reuse the running timers instead of adding new
        // ones. Each task runs at once and then every 3*60*1000 = 180000 ms, which is three
        // minutes.
        if( bookReadyTimer == null ){
            bookReadyTask = new BookReadyTimerTask(this);
            bookReadyTimer = new Timer("syncBookReadyTimer");
            bookReadyTimer.schedule(bookReadyTask, new Date(System.currentTimeMillis()), 3*60*1000);
        }
        if( readingReadyTimer == null ){
            readingReadyTask = new ReadingReadyTimerTask(this);
            readingReadyTimer = new Timer("syncReadingReadyTimer");
            readingReadyTimer.schedule(readingReadyTask, new Date(System.currentTimeMillis()), 3*60*1000);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Any exception while stopping the timers is swallowed, for example when onStartCommand
        // never ran and the fields are still null.
        try {
            bookReadyTask.cancel();
            bookReadyTimer.cancel();
            bookReadyTask = null;
            bookReadyTimer = null;
            readingReadyTask.cancel();
            readingReadyTimer.cancel();
            readingReadyTask = null;
            readingReadyTimer = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Runs the sync on the caller's thread and holds the service's lock until syncProcess returns,
     * so two putTask calls never run the native sync at once. init is repeated before each run,
     * and the result is always 0.
     */
    public int putTask(final int syncType) {
        synchronized (this) {
            init();
            syncProcess(syncType);
            return 0;
        }
    }

    public void setCurrentActivity(int activity) {
        currentActivity = activity;
    }

    public void setSyncReady(int syncType) {
    }

    /**
     * The ready argument is ignored. The service stops the sync monitor and stops itself only when
     * the native task count is zero.
     */
    public void setStopReady(boolean ready) {
        if(getTaskCount() == 0) {
            stopSyncMonitor();
            stopSelf();
        }
    }

    public void cancelSync() {
        cancel();
    }

    /**
     * Public entry to the native init, used by CloudSync on a service it created with new.
     */
    public void initCallback() {
        init();
    }

    public int getStatus() {
        return 0;
    }

    public int getLastError() {
        return lastError;
    }

    public int getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void copyPreinContent(String contentId) {
        BookRegistrar2 book = new BookRegistrar2();
        NativeMethod4Common method = new NativeMethod4Common();
        // The content id is looked up as a product id to find the book. The thumbnail is refreshed
        // only when completeBookDownload returns true for that book.
        int bookId = method.getBookIdByProductId(contentId, null);
        if (BookRegistrar2.completeBookDownload(bookId)) {
            book.updateThumbnailForBook(bookId);
        }
    }

    /**
     * Syncの種別名称を取得します
     */
    private static String getSyncTypeName(int syncType) {
        // Maps a sync type code to the preference key for its revision. A code not listed here
        // yields the empty string, so all such codes share one key.
        String typeName = "";
        if (SyncType.SYNC_TYPE_BOOKSHELF.code == syncType) {
            typeName = "BookShelf";
        }
        else if (SyncType.SYNC_TYPE_SHELF.code == syncType) {
            typeName = "Shelf";
        }
        else if (SyncType.SYNC_TYPE_BOOK.code == syncType) {
            typeName = "Book";
        }
        else if (SyncType.SYNC_TYPE_READING.code == syncType) {
            typeName = "Reading";
        }
        else if (SyncType.SYNC_TYPE_ANNOTATION.code == syncType) {
            typeName = "Annotation";
        }
        else if (SyncType.SYNC_TYPE_SMARTSHELF.code == syncType) {
            typeName = "SmartShelf";
        }
        return typeName;
    }

    /**
     * Sync最新更新番号を取得します
     * 
     * @param syncType
     *            Sync種別
     * @return 最新更新番号
     */
    @Override
    public int getLatestSyncRevision(int syncType) {
        // For example, SYNC_TYPE_BOOK reads the synced int stored under "Book".
        return PrefsStore.getSyncedInt(getSyncTypeName(syncType));
    }

    /**
     * Sync最新更新番号を登録します
     * 
     * @param syncType
     *            Sync種別
     * @param revisionNumber
     *            最新更新番号
     */
    @Override
    public void setLatestSyncRevision(int syncType, int revisionNumber) {
        PrefsStore.setSyncedInt(getSyncTypeName(syncType), revisionNumber);
        String.format("setrevision type:%d revision:%d", syncType, revisionNumber);
    }

    @Override
    public void onSyncStart(int processedBook) {
        // The argument is not put in the intent. Only status 1 is sent, and sendBroadcast delivers
        // it only to receivers that hold the configured permission.
        Intent intent = new Intent(BroadcastConfigHolder.getConfig().getAction());
        intent.putExtra("status", 1); // START_PROCESSING
        EbookApplication.getInstance().sendBroadcast(intent, BroadcastConfigHolder.getConfig().getPermission());
    }

    @Override
    public void onSyncBook(int processedBook) {
    }

    @Override
    public void onSyncProcess(int syncType, int level) {
    }

    @Override
    public void onSyncAnnotation(int processedAnnotation) {
    }

    /**
     * 同期１種類分が完了したことを伝えます。
     */
    @Override
    public void onSyncCompleted(int type, int errorCode) {
        Intent intent = new Intent(BroadcastConfigHolder.getConfig().getAction());
        intent.putExtra("type", type);
        intent.putExtra("result", errorCode);
        intent.putExtra("status", 2); // FINISHED_PROCESSING
        // The download service is told only when its client already holds a service. A
        // RemoteException is ignored so that the broadcasts below still go out.
        DownloadServiceClient dsClient = EbookApplication.getDownloadManager();
        if(dsClient.service != null )
            try {
                dsClient.service.notifySyncCompleted();
            } catch (RemoteException e) {
            }
        EbookApplication.getInstance().sendBroadcast(intent, BroadcastConfigHolder.getConfig().getPermission());
        // sendBroadcastSync runs any registered receivers, such as the one from
        // SyncServiceManager.bindSyncService, before it returns, so they finish before the
        // thumbnail re-fetch starts.
        Intent broadcastIntent = new Intent("stopsyncservice");
        LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcastSync(broadcastIntent);

        // サムネイルの再取得
        new RegetThumbnailService().regetErrorThumnbnails();
    }

    /**
     * リーディングステータスの同期種別が完了したことを伝えます。
     *
     * @param errorCode
     * @param bookIds
     *            同期された本のIDを配列にわたします。
     */
    @Override
    public void onSyncReadingInfo(int errorCode, int[] bookIds) {

        // Carries no status or type extra, only the result code and the ids of the synced books.
        Intent intent = new Intent(BroadcastConfigHolder.getConfig().getAction());
        intent.putExtra("result", errorCode);
        intent.putExtra("bookIds", bookIds);
        EbookApplication.getInstance().sendBroadcast(intent, BroadcastConfigHolder.getConfig().getPermission());

    }

    /**
     * 書棚の同期種別が完了したことを伝えます。
     *
     * @param errorCode
     * @param bookShelfIds
     *            同期された書棚のIDを配列にわたします。
     */
    @Override
    public void onSyncShelf(int errorCode, int[] bookShelfIds, int[] smartBookShelfIds) {
        Intent intent = new Intent(BroadcastConfigHolder.getConfig().getAction());
        intent.putExtra("result", errorCode);
        intent.putExtra("bookShelfIds", bookShelfIds);
        intent.putExtra("smartBookShelfIds", smartBookShelfIds);
        EbookApplication.getInstance().sendBroadcast(intent, BroadcastConfigHolder.getConfig().getPermission());
    }

    /**
     * ダウンロードを開始します
     *
     * @param downloadType
     *            ダウンロードタイプ 0: サンプルダウンロード
     * @param urls
     *            ダウンロードURL
     * @param bookId
     *            本ID
     */
    @Override
    public void startDownload(int downloadType, String[] urls, int bookId, boolean isTrial, String contentId) {
        // With the simple bookshelf, only a sample download (type 0) with at least one URL is
        // acted on. Its first URL is saved as sampleurl in the SimpleBookShelf preferences, and
        // nothing is downloaded here.
        if(AppConfig.simpleBookShelf) {
            if(downloadType == 0) {
                if(urls.length > 0) {
                    LockedSharedPreferences prefs = EbookApplication.getPrefs("SimpleBookShelf");
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("sampleurl", urls[0]);
                    edit.commit();
                    prefs.unlock();
                }
            }
        } else {
            // Otherwise a download starts only when the library_auto_download preference is on.
            // Each call gets its own BookDownloadThread, and contentId is not passed on.
            if(PrefsStore.getBooleanPreference("library_auto_download", false)) {
                BookDownloadThread thread = new BookDownloadThread(this, downloadType, urls, bookId, isTrial);
                thread.start();
            }
        }
    }

    @Override
    public void startThumbnailDownload(int bookId, String thumbnailUrl) {
        // Nothing is fetched here. Only clearCache is called, with the URL and the book id.
        DownloadManager manager = new DownloadManager();
        manager.clearCache(thumbnailUrl, bookId);
    }

    @Override
    public void startThumbnailUpload(int bookId, String path) {
        ;
    }

    /**
     * Must run before syncProcess. putTask and initCallback both call it.
     */
    public native void init();

    /**
     * setStopReady stops the service only when this returns 0.
     */
    public native int getTaskCount();

    public native void cancel();

    public native void stopSyncMonitor();


    /**
     * ネイティブの同期処理を呼びます。
     *
     * @param syncType
     */
    public native void syncProcess(int syncType);


    @Override
    public String getDBPath() {
        // Returns the database location that DBUtil reports as available, as a string.
        return DBUtil.getAvailablePath().toString();
    }

    @Override
    public String getAssertionId() {
        // Always null; no assertion id is supplied.
        return null;
    }

    @Override
    public String getMemberId() {
        // A missing credential becomes an empty string, so this and getPassword never return null.
        String s = (String) PrefsStore.getLoginCredentials().get("memberId");
        return s == null? "" : s;
    }

    @Override
    public String getPassword() {
        String s = (String) PrefsStore.getLoginCredentials().get("password");
        return s == null? "" : s;
    }

    /**
     * Copies the bundled template.png asset once into the thumbnail directory as
     * template_thumbnail.png. It returns that file's absolute path with the image size appended as
     * a query. bookId, templateName and ext do not change the result.
     */
    @Override
    public String makeTemplateThumbnail(int bookId, String templateName, String ext) {
        // mkdir creates only the last directory level, not any missing parents.
        File thumbDir = StoragePaths.getThumbnailDir(1);
        if ( !thumbDir.exists() ) {
            thumbDir.mkdir();
        }
        File thumbFile = new File( thumbDir, "template_thumbnail.png" );
        // An existing file is reused, so the asset is copied only on the first call.
        if ( !thumbFile.exists() ) {
            InputStream fis = null;
            OutputStream os = null;
            try {
                fis = EbookApplication.getAppContext().getResources().getAssets().open("template.png");
                os = new FileOutputStream(thumbFile.getPath());
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buff = new byte[1024];
                int len;
                while ((len = fis.read(buff)) != -1) {
                    os.write(buff, 0, len);
                }
                fis.close();
                os.close();
            } catch (IOException e) {
                // A failed copy deletes the partial file, so the next call copies again.
                thumbFile.delete();
            } finally {
                if (fis != null) {
                    try { fis.close(); } catch (IOException e) { }
                }
                if (os != null) {
                    try { os.close(); } catch (IOException e) { }
                }
            }
        }

        String thumbUri = thumbFile.getAbsolutePath();
        if (thumbUri.length() > 0) {
            // The size is read from the stored file. For example, a 200 by 300 image gives the
            // path followed by ?width=200&height=300.
            Point size = CoverThumbnails.getImageSize(thumbFile.getPath());
            thumbUri += ("?width=" + size.x + "&height=" + size.y);
        }

        return thumbUri;
	}
}
