/*
 * Runs a background Android service that downloads books and cover thumbnails over HTTP, or from
 * the application's dropboxSession, into local files while recording each step in the book
 * database. enqueueDownload saves a task to a per-login cache file, then puts it on mainQueue
 * (type 1, books) or subQueue (all other types), which threads running mainRunnable and
 * subRunnable drain. runDownload and downloadContent each perform one transfer: they stream the
 * body to disk, update the database through static wrappers serialized on one lock, and report
 * STARTED, PROGRESS, COMPLETED or FAILED to listeners and the status-bar notification. A task's
 * priority field carries its state, with 7 meaning cancelled; cancelAll sets it to stop running
 * transfers, and restoreQueues reloads the saved queues when the service starts.
 */
package jp.co.sydatra.base.ebook.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;

import com.a.a.d_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLPeerUnverifiedException;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.ThumbnailDevice;
import jp.co.sydatra.base.ebook.hybookdb.ThumbnailStatus;
import jp.co.sydatra.base.ebook.license.LicenseParam;
import jp.co.sydatra.base.ebook.license.LicenseTask;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.BitmapTextRenderer;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.ScreenSizeUtil;
import jp.co.sydatra.base.ebook.util.ScreenUnits;
import jp.co.sydatra.base.ebook.util.StoragePaths;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpDownloader extends Service {
	/**
	 * Static monitor held around every NativeMethod4Common call in this class, so database access
	 * from the main thread, the sub thread and helper threads never overlaps.
	 */
	private static final Object lock = new Object();
	/**
	 * Progress notification builder, created once by updateNotification and then reused, so later
	 * updates only change the title, the text and the bar.
	 */
	private NotificationCompat.Builder notificationBuilder;
	private final IBinder binder = new DownloaderStub(this);
	/**
	 * Type 1 tasks go here and sub tasks go to subQueue; restoreQueues refills both from the saved
	 * queue files.
	 */
	LinkedBlockingQueue mainQueue = new LinkedBlockingQueue();
	LinkedBlockingQueue subQueue = new LinkedBlockingQueue();
	/**
	 * cancelAll scans this queue for tasks at priority 4 and aborts their HTTP connections.
	 */
	LinkedBlockingQueue runningQueue = new LinkedBlockingQueue();
	LinkedBlockingQueue waitingQueue = new LinkedBlockingQueue();
	/**
	 * enqueueDownload and onStartCommand replace these threads with new ones whenever they are
	 * null or have died.
	 */
	Thread mainThread = null;
	Thread subThread = null;
	boolean stopped = false;
	boolean active = false;
	/**
	 * Set by cancelAll and cleared by beginSubDownload; while it is true, the thumbnail code skips
	 * its path, flag and image-size database updates.
	 */
	boolean stopping = false;
	boolean ready = false;
	boolean busy = false;
	/**
	 * isDownloading reports true only while this is above zero.
	 */
	int activeCount = 0;
	private int unusedCounter = 0;
	/**
	 * These record whether notification ids 100 (progress) and 101 (result) are posted, so turning
	 * the preference off cancels only what is shown.
	 */
	private boolean mainNotificationShown = false;
	private boolean completedNotified = false;
	/**
	 * Reset at the start of each book transfer and set once 10240 bytes have arrived, so
	 * DownloadStartRunnable is started only once per file.
	 */
	boolean thresholdReached = false;
	/**
	 * Set by checkLicense; when it is false after a book finishes, downloadFromResponse starts
	 * DownloadResumeRunnable for the file.
	 */
	boolean licensed = false;
	/**
	 * Iterated under this service's monitor in notifyListeners.
	 */
	Set listeners = new HashSet();
	Runnable mainRunnable = new MainDownloaderLoop(this);
	Runnable subRunnable = new SubDownloaderLoop(this);
	/**
	 * Last percentage posted to notification 100; -1 forces the next update to be posted even at
	 * 0%.
	 */
	private int lastProgress = -1;
	/**
	 * Registered for connectivity changes in onCreate and unregistered in onDestroy.
	 */
	private NetworkStateReceiver networkReceiver = null;

	private static String buildKey(String paramString)
	{
		// Prefixes the current login id so each account keeps its own queue files, e.g. login "u1"
		// gives "u1_download_main_task"; a null login id gives the prefix "null".
		return LoginState.loginId + "_" + paramString;
	}

	static void logDebug(String paramString, Object... paramArrayOfObject)
	{
		if (EbookApplication.isDebuggable())
			String.format(paramString, paramArrayOfObject);
	}

	/**
	 * Appends one task to the serialized queue file named paramString in the cache directory. It
	 * reads the file through loadQueueFile, which deletes it, then writes the whole queue back
	 * with the new task at the tail, so the file ends up holding the old tasks plus this one.
	 */
	private static void saveQueue(DownloadTask paramDownloadTask, String paramString)
	{
		LinkedBlockingQueue localLinkedBlockingQueue;
		// The type only chooses which branch of loadQueueFile runs; both branches read the same
		// file and differ only in their debug label.
		if (paramDownloadTask.threadCount == 1)
			localLinkedBlockingQueue = loadQueueFile(1, paramString);
		else
			localLinkedBlockingQueue = loadQueueFile(2, paramString);
		if (localLinkedBlockingQueue == null)
			localLinkedBlockingQueue = new LinkedBlockingQueue();
		ObjectOutputStream localObjectOutputStream = null;
		try
		{
			// The task is added before the stream opens so the queue written out already includes
			// it; a failure to open or write leaves the file deleted by the earlier read.
			localLinkedBlockingQueue.put(paramDownloadTask);
			localObjectOutputStream = new ObjectOutputStream(new FileOutputStream(new File(EbookApplication.getAppContext().getCacheDir(), paramString)));
			localObjectOutputStream.writeObject(localLinkedBlockingQueue);
			localObjectOutputStream.close();
		}
		catch (FileNotFoundException localFileNotFoundException)
		{
			if (localObjectOutputStream != null)
			{
				try
				{
					localObjectOutputStream.close();
				}
				catch (Exception localException)
				{
				}
			}
		}
		catch (IOException localIOException)
		{
			if (localObjectOutputStream != null)
			{
				try
				{
					localObjectOutputStream.close();
				}
				catch (Exception localException)
				{
				}
			}
		}
		catch (InterruptedException localInterruptedException)
		{
			if (localObjectOutputStream != null)
			{
				try
				{
					localObjectOutputStream.close();
				}
				catch (Exception localException)
				{
				}
			}
		}
		catch (Throwable localThrowable)
		{
			if (localObjectOutputStream != null)
			{
				try
				{
					localObjectOutputStream.close();
				}
				catch (Exception localException)
				{
				}
			}
			// Errors that are not exceptions are passed on after the stream is closed.
			throw localThrowable;
		}
	}

	/**
	 * Sets licensed for the file path paramString before or during a book download.
	 */
	void checkLicense(String paramString)
	{
		// Files without the protected suffix need no check and are always treated as licensed.
		if (!paramString.endsWith(AppConfig.protectedFileSuffix))
		{
			this.licensed = true;
			return;
		}
		try
		{
			// Only a result of 0 counts as licensed.
			if (new LicenseTask().execute(paramString) == 0)
				this.licensed = true;
			else
				this.licensed = false;
		}
		catch (Exception localException)
		{
			this.thresholdReached = false;
		}
	}

	/**
	 * A new sub download starts: the stop flag cancelAll set no longer holds, so the thumbnail paths
	 * update the database again.
	 */
	void beginSubDownload()
	{
		this.stopping = false;
	}

	/**
	 * Keyed by the book id, unlike setDownloadStatusByTaskId, which is keyed by the task's UUID
	 * string; returns the database result.
	 */
	static boolean setBookDownloadStatus(int paramInt1, int paramInt2)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			return localNativeMethod4Common.updateDownloadStatusByBookId(paramInt1, paramInt2, null);
		}
	}

	/**
	 * Records the expected full size of the file for the given attribute id; runDownload later
	 * compares it with the file on disk to decide whether to resume. Always returns true.
	 */
	private static boolean setFileSize(int paramInt, long paramLong)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			localNativeMethod4Common.updateFileSize(paramInt, paramLong, true, null);
			return true;
		}
	}

	/**
	 * Always returns true, whatever the database call did.
	 */
	static boolean setFilePath(int paramInt, String paramString)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			localNativeMethod4Common.updateFilePath(paramInt, paramString, true, null);
			return true;
		}
	}

	/**
	 * Arguments are book id, image path, device code, then height before width, which is why
	 * callers pass Point.y ahead of Point.x.
	 */
	private static boolean setThumbnail(int paramInt1, String paramString, int paramInt2, int paramInt3, int paramInt4)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			boolean bool = localNativeMethod4Common.updateThumbnail(paramInt1, paramString, paramInt2, paramInt3, paramInt4, true, null);
			return bool;
		}
	}

	/**
	 * Keyed by the task id kept in the task's fileName field; callers retry on a false result, up
	 * to five times, one second apart.
	 */
	private static boolean setDownloadStatusByTaskId(String paramString, int paramInt)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			boolean bool = localNativeMethod4Common.updateDownloadStatus(paramString, paramInt, true, null);
			return bool;
		}
	}

	/**
	 * Writes a book response body to the file at the task's url field, appending to any partial
	 * file left by an earlier attempt. It returns true on completion, on a cancelled transfer and
	 * on HTTP 416, and false otherwise. On false the caller reports the error through
	 * handleDownloadError, which uses task.cookie as the message when it is set here.
	 */
	private boolean downloadFromResponse(HttpResponse paramHttpResponse, DownloadTask paramDownloadTask)
	{
		BufferedInputStream localBufferedInputStream = null;
		BufferedOutputStream localBufferedOutputStream = null;
		String str = paramDownloadTask.url;
		try
		{
			StatusLine localStatusLine = paramHttpResponse.getStatusLine();
			// The HTTP code is kept on the task before any branch, so listeners can read it on
			// failure too.
			paramDownloadTask.status = localStatusLine.getStatusCode();
			if ((localStatusLine.getStatusCode() != 200) && (localStatusLine.getStatusCode() != 206))
			{
				// 416: the requested range lies beyond the end, so the file on disk is already complete
				if (localStatusLine.getStatusCode() == 416)
				{
					// A cancelled task (priority 7) skips the completion bookkeeping but still
					// reports COMPLETED below.
					if (paramDownloadTask.priority != 7)
					{
						new Thread(new DownloadRetryRunnable(this, str)).start();
						// The byte count is taken from the file already on disk, because no body
						// arrives with a 416.
						paramDownloadTask.downloadedBytes = new File(paramDownloadTask.url).length();
						// Up to five attempts one second apart, so a busy database delays
						// completion by at most about five seconds before giving up silently.
						for (int n = 0; n < 5; n++)
						{
							if (setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_COMPLETED.statusCode))
							{
								logDebug("update download status.", new Object[0]);
								break;
							}
							logDebug("update download status failed.", new Object[0]);
							Thread.sleep(1000L);
						}
						paramDownloadTask.priority = 0;
					}
					notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
					return true;
				}
				// Only 404 gets its own message; any other status returns false with no message,
				// and handleDownloadError then supplies the generic error text.
				if (localStatusLine.getStatusCode() == 404)
				{
					paramDownloadTask.cookie = getString(StringIds.download_error_filenotfound);
					return false;
				}
				return false;
			}
			File localFile = new File(paramDownloadTask.url);
			// A 200 means the whole file is being sent, so a partial file left on disk must go
			// before the body is appended to it.
			if ((localStatusLine.getStatusCode() == 200) && (localFile.length() > 0L))
				localFile.delete();
			long l3 = paramHttpResponse.getEntity().getContentLength();
			// The total counts bytes already on disk plus the rest: a 206 with 3000 bytes present
			// and a Content-Length of 7000 gives 10000; after a 200 the deleted file contributes
			// 0.
			paramDownloadTask.totalBytes = (localFile.length() + l3);
			String str2 = StoragePaths.getExternalRootDir().getAbsolutePath();
			StatFs localStatFs = new StatFs(str2);
			long l5 = localStatFs.getAvailableBlocks();
			// Free space in bytes is available blocks times block size on the external storage
			// root.
			long l6 = localStatFs.getBlockSize() * l5;
			// keep 5 MB free beyond the data still to be received
			if (l3 + 5242880L > l6)
			{
				// A shortage of space cancels every queued and running download, not only this
				// one. maxRetries is then set to 0 so this task is not retried. runDownload's
				// handleDownloadError reports the failure with this message.
				cancelAll();
				paramDownloadTask.priority = 6;
				paramDownloadTask.cookie = getString(StringIds.download_error_strage);
				paramDownloadTask.maxRetries = 0;
				setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_ERROR.statusCode);
				return false;
			}
			// Only a full 200 response carries the whole size; a 206 length covers just the
			// remainder and would understate it.
			if (localStatusLine.getStatusCode() == 200)
				setFileSize(paramDownloadTask.progress, l3);
			logDebug("totalSize:%d hasSize:%d", new Object[] { Long.valueOf(l3), Long.valueOf(localFile.length()) });
			localBufferedInputStream = new BufferedInputStream(paramHttpResponse.getEntity().getContent());
			// Opened in append mode with a 512 KB buffer, so a ranged response continues the
			// partial file.
			localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(paramDownloadTask.url, true), 524288);
			byte[] arrayOfByte = new byte[65536];
			// The running count starts at the bytes already on disk, so progress is measured
			// against the full file, not just this response.
			long l2 = localFile.length();
			this.thresholdReached = false;
			while (true)
			{
				int j = localBufferedInputStream.read(arrayOfByte, 0, 65536);
				if (j <= 0)
					break;
				// cancelAll sets priority 7 while the loop runs; the connection is shut and the
				// loop ends, keeping the bytes already written.
				if (paramDownloadTask.priority == 7)
				{
					paramDownloadTask.httpClient.getConnectionManager().shutdown();
					break;
				}
				l2 += j;
				localBufferedOutputStream.write(arrayOfByte, 0, j);
				paramDownloadTask.downloadedBytes = l2;
				notifyListeners(DownloadState.PROGRESS, paramDownloadTask);
				// Once 10240 bytes are received the buffer is flushed so those bytes are on disk
				// before DownloadStartRunnable starts on its own thread.
				if ((!this.thresholdReached) && (l2 >= 10240L))
				{
					this.thresholdReached = true;
					localBufferedOutputStream.flush();
					new Thread(new DownloadStartRunnable(this, str)).start();
				}
			}
			localBufferedOutputStream.flush();
			localBufferedOutputStream.close();
			localBufferedOutputStream = null;
			localBufferedInputStream.close();
			localBufferedInputStream = null;
			if (!this.licensed)
				new Thread(new DownloadResumeRunnable(this, str)).start();
			// A cancelled transfer is marked CANCEL in the database but still reported COMPLETED
			// to listeners below.
			if (paramDownloadTask.priority == 7)
				setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_CANCEL.statusCode);
			if (paramDownloadTask.priority != 7)
			{
				paramDownloadTask.downloadedBytes = l2;
				logDebug("totalSize:%d receivedSize:%d", new Object[] { Long.valueOf(l3), Long.valueOf(l2) });
				for (int k = 0; k < 5; k++)
				{
					if (setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_COMPLETED.statusCode))
					{
						logDebug("update download status.", new Object[0]);
						break;
					}
					logDebug("update download status failed.", new Object[0]);
					Thread.sleep(1000L);
				}
				// Priority 0 makes updateNotification show the completion notice when listeners
				// are notified next.
				paramDownloadTask.priority = 0;
			}
			notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
			logDebug("Finish Download:%s", new Object[] { paramDownloadTask.bookId });
			return true;
		}
		catch (SocketTimeoutException localSocketTimeoutException)
		{
			// Each timeout uses up one retry. runDownload later sets maxRetries to 0 whatever the
			// count, so here the count only decides whether the notification is touched.
			paramDownloadTask.maxRetries = (-1 + paramDownloadTask.maxRetries);
			if (paramDownloadTask.maxRetries > 0)
			{
				// Passing through priority 7 makes updateNotification cancel the progress
				// notification; the task is then left at priority 1.
				paramDownloadTask.priority = 7;
				updateNotification(paramDownloadTask);
				paramDownloadTask.priority = 1;
			}
			return false;
		}
		catch (SocketException localSocketException)
		{
			// Priority 7 here means cancelAll shut the connection mid-read, so the exception is
			// treated as a cancellation rather than a network error.
			if (paramDownloadTask.priority == 7)
			{
				setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_CANCEL.statusCode);
				notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
				paramDownloadTask.maxRetries = 0;
				return false;
			}
			logDebug("Download failed socket exception:%s", new Object[] { paramDownloadTask.bookId });
			paramDownloadTask.maxRetries = (-1 + paramDownloadTask.maxRetries);
			if (paramDownloadTask.maxRetries > 0)
			{
				paramDownloadTask.priority = 7;
				updateNotification(paramDownloadTask);
				paramDownloadTask.priority = 1;
			}
			return false;
		}
		catch (SSLPeerUnverifiedException localSSLPeerUnverifiedException)
		{
			paramDownloadTask.cookie = getString(StringIds.download_error_ssl);
			return false;
		}
		catch (Exception localException1)
		{
			// Any other failure, including a database or disk error, returns false with no
			// specific message.
			return false;
		}
		finally
		{
			// The success path closes both streams and sets them to null, so this block closes
			// only what an exception left open.
			try
			{
				if (localBufferedOutputStream != null)
					localBufferedOutputStream.close();
				if (localBufferedInputStream != null)
					localBufferedInputStream.close();
			}
			catch (Exception localException5)
			{
			}
		}
	}

	/**
	 * Type 1 reads the main queue file; any other value reads the sub queue file, for the current
	 * login.
	 */
	private synchronized LinkedBlockingQueue loadQueue(int paramInt)
	{
		return paramInt == 1 ? loadQueueFile(paramInt, buildKey("download_main_task")) : loadQueueFile(paramInt, buildKey("download_sub_task"));
	}

	/**
	 * Builds an HTTP/1.1 client with 30 second connect and read timeouts and an 8 KB socket
	 * buffer, on a thread-safe connection manager so cancelAll can shut it from another thread.
	 */
	private static HttpClient createHttpClient(String paramString)
	{
		DefaultHttpClient localDefaultHttpClient;
		try
		{
			URL localURL = new URL(paramString);
			BasicHttpParams localBasicHttpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(localBasicHttpParams, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 30000);
			HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
			HttpConnectionParams.setSocketBufferSize(localBasicHttpParams, 8192);
			SchemeRegistry localSchemeRegistry = new SchemeRegistry();
			// HTTPS URLs register both port 443 and port 80, so a redirect to plain HTTP still has
			// a scheme; plain URLs register only port 80.
			if (localURL.getProtocol().equals("https"))
			{
				new DefaultHttpClient();
				localSchemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				localSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			}
			else
			{
				new DefaultHttpClient();
				localSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			}
			localDefaultHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(localBasicHttpParams, localSchemeRegistry), localBasicHttpParams);
		}
		catch (Exception localException)
		{
			// A URL that cannot be parsed still gets a client with default settings, so the later
			// request fails rather than this method.
			localDefaultHttpClient = new DefaultHttpClient();
		}
		return localDefaultHttpClient;
	}

	/**
	 * Rewrites the queue file paramString without any task whose fileName (task id) matches,
	 * keeping the remaining tasks in their order. An empty result is still written as an empty
	 * queue.
	 */
	private static void removeTaskFromQueue(DownloadTask paramDownloadTask, String paramString)
	{
		LinkedBlockingQueue localLinkedBlockingQueue1;
		if (paramDownloadTask.threadCount == 1)
			localLinkedBlockingQueue1 = loadQueueFile(1, paramString);
		else
			localLinkedBlockingQueue1 = loadQueueFile(2, paramString);
		LinkedBlockingQueue localLinkedBlockingQueue2 = new LinkedBlockingQueue();
		try
		{
			while ((localLinkedBlockingQueue1 != null) && (localLinkedBlockingQueue1.size() != 0))
			{
				DownloadTask localDownloadTask2 = (DownloadTask)localLinkedBlockingQueue1.poll();
				if (localDownloadTask2 == null)
					break;
				if (!localDownloadTask2.fileName.equals(paramDownloadTask.fileName))
					localLinkedBlockingQueue2.put(localDownloadTask2);
			}
		}
		catch (Exception localException)
		{
		}
		// loadQueueFile has already deleted this file on read; deleting again covers the case
		// where reading failed before that.
		new File(EbookApplication.getAppContext().getCacheDir(), paramString).delete();
		ObjectOutputStream localObjectOutputStream = null;
		try
		{
			localObjectOutputStream = new ObjectOutputStream(new FileOutputStream(new File(EbookApplication.getAppContext().getCacheDir(), paramString)));
			localObjectOutputStream.writeObject(localLinkedBlockingQueue2);
			localObjectOutputStream.close();
		}
		catch (FileNotFoundException localFileNotFoundException)
		{
			if (localObjectOutputStream != null)
			{
				try
				{
					localObjectOutputStream.close();
				}
				catch (Exception localException2)
				{
				}
			}
		}
		catch (IOException localIOException)
		{
			if (localObjectOutputStream != null)
			{
				try
				{
					localObjectOutputStream.close();
				}
				catch (Exception localException2)
				{
				}
			}
		}
		catch (Throwable localThrowable)
		{
			if (localObjectOutputStream != null)
			{
				try
				{
					localObjectOutputStream.close();
				}
				catch (Exception localException1)
				{
				}
			}
			throw localThrowable;
		}
	}

	/**
	 * Returns the database result; the download paths use it to move a thumbnail through waiting,
	 * running, completed, failed or none.
	 */
	private static boolean setThumbnailStatus(int paramInt1, int paramInt2)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			boolean bool = localNativeMethod4Common.updateThumbnailStatus(paramInt1, paramInt2, true, null);
			return bool;
		}
	}

	/**
	 * Always passes 0 as the third argument to updateThumbnailPath.
	 */
	static boolean setThumbnailPath(int paramInt, String paramString)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			boolean bool = localNativeMethod4Common.updateThumbnailPath(paramInt, paramString, 0, true, null);
			return bool;
		}
	}

	/**
	 * Writes a thumbnail response to the task's url field and then records it against the book id
	 * held in errorCode. Type 2 replaces a stored thumbnail, deleting the old file if it has
	 * another path; type 4 always raises the update flag. All database updates except the final
	 * status are skipped while stopping is true.
	 */
	private boolean downloadThumbnail(HttpResponse paramHttpResponse, DownloadTask paramDownloadTask)
	{
		BufferedInputStream localBufferedInputStream = null;
		BufferedOutputStream localBufferedOutputStream = null;
		try
		{
			StatusLine localStatusLine = paramHttpResponse.getStatusLine();
			paramDownloadTask.status = localStatusLine.getStatusCode();
			if ((localStatusLine.getStatusCode() != 200) && (localStatusLine.getStatusCode() != 206))
			{
				if (localStatusLine.getStatusCode() == 416)
				{
					// A positive id is needed to address the book row; stopping means cancelAll is
					// in progress, so paths are left unchanged.
					if ((paramDownloadTask.errorCode > 0) && (!this.stopping))
					{
						if (paramDownloadTask.threadCount == 2)
						{
							// If the path cannot be stored, the thumbnail is marked with the
							// database-error status instead.
							if (!setThumbnailPath(paramDownloadTask.errorCode, paramDownloadTask.url))
								setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.code);
						}
						else if (paramDownloadTask.threadCount == 4)
						{
							updateThumbnailUpdFlag(paramDownloadTask.errorCode);
							if (!setThumbnailPath(paramDownloadTask.errorCode, paramDownloadTask.url))
								setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.code);
						}
					}
					// Unlike the success path below, a 416 sets the completed status only when no
					// cancel is in progress.
					if (!this.stopping)
						setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DLCOMPLETED.code);
					notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
					return true;
				}
				if (localStatusLine.getStatusCode() == 404)
				{
					// A 404 marks the thumbnail as absent, so the book is not shown as still
					// waiting for it.
					setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_NON.code);
					paramDownloadTask.cookie = getString(StringIds.download_error_filenotfound);
					return false;
				}
				return false;
			}
			File localFile = new File(paramDownloadTask.url);
			if ((localStatusLine.getStatusCode() == 200) && (localFile.length() > 0L))
				localFile.delete();
			long l = paramHttpResponse.getEntity().getContentLength();
			paramDownloadTask.totalBytes = (localFile.length() + l);
			logDebug("totalSize:%d hasSize:%d", new Object[] { Long.valueOf(l), Long.valueOf(localFile.length()) });
			localBufferedInputStream = new BufferedInputStream(paramHttpResponse.getEntity().getContent());
			localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(paramDownloadTask.url, true), 524288);
			byte[] arrayOfByte = new byte[65536];
			long l1 = localFile.length();
			while (true)
			{
				int j = localBufferedInputStream.read(arrayOfByte, 0, 65536);
				if (j <= 0)
					break;
				if (paramDownloadTask.priority == 7)
				{
					paramDownloadTask.httpClient.getConnectionManager().shutdown();
					break;
				}
				l1 += j;
				localBufferedOutputStream.write(arrayOfByte, 0, j);
				paramDownloadTask.downloadedBytes = l1;
				notifyListeners(DownloadState.PROGRESS, paramDownloadTask);
			}
			localBufferedOutputStream.flush();
			localBufferedOutputStream.close();
			localBufferedOutputStream = null;
			localBufferedInputStream.close();
			localBufferedInputStream = null;
			// The same type 2 and type 4 rules run here as in the 416 branch, with the old-file
			// comparison added.
			if ((paramDownloadTask.errorCode > 0) && (!this.stopping))
			{
				if (paramDownloadTask.threadCount == 2)
				{
					String str4 = getThumbnailPath(paramDownloadTask.errorCode);
					File localFile4 = new File(str4);
					if (localFile4.exists())
					{
						// A stored thumbnail whose size differs from the new one marks the book
						// for update; a total of 0 means the size is unknown, so no comparison is
						// made.
						if ((localFile4.length() != paramDownloadTask.totalBytes) && (paramDownloadTask.totalBytes != 0L))
							updateThumbnailUpdFlag(paramDownloadTask.errorCode);
						// The previous image is deleted only when it lives at another path, so a
						// file overwritten in place is kept.
						if (!str4.equals(paramDownloadTask.url))
							localFile4.delete();
					}
					if (!setThumbnailPath(paramDownloadTask.errorCode, paramDownloadTask.url))
						setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.code);
				}
				else if (paramDownloadTask.threadCount == 4)
				{
					updateThumbnailUpdFlag(paramDownloadTask.errorCode);
					if (!setThumbnailPath(paramDownloadTask.errorCode, paramDownloadTask.url))
						setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.code);
				}
			}
			if (!this.stopping)
			{
				// The saved image's size is read back, so the recorded height and width match the
				// file actually written.
				Point localPoint = CoverThumbnails.getImageSize(paramDownloadTask.url);
				setThumbnail(paramDownloadTask.errorCode, paramDownloadTask.url, ThumbnailDevice.THUMBNAIL_DEVICE_ORIGINAL.code, localPoint.y, localPoint.x);
			}
			// The completed status is set even while stopping, after the other updates were
			// skipped.
			setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DLCOMPLETED.code);
			notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
			logDebug("Finish Download:%s", new Object[] { paramDownloadTask.bookId });
			return true;
		}
		catch (SocketTimeoutException localSocketTimeoutException)
		{
			// Thumbnail timeouts use up a retry but touch no notification, because only type 1
			// tasks have one.
			paramDownloadTask.maxRetries = (-1 + paramDownloadTask.maxRetries);
			return false;
		}
		catch (SocketException localSocketException)
		{
			// A cancelled transfer keeps whatever was written and records it as on success, but
			// the status stays unchanged and the method returns false.
			if (paramDownloadTask.priority == 7)
			{
				if ((paramDownloadTask.errorCode > 0) && (!this.stopping))
				{
					if (paramDownloadTask.threadCount == 2)
					{
						String str4 = getThumbnailPath(paramDownloadTask.errorCode);
						File localFile4 = new File(str4);
						if (localFile4.exists())
						{
							if ((localFile4.length() != paramDownloadTask.totalBytes) && (paramDownloadTask.totalBytes != 0L))
								updateThumbnailUpdFlag(paramDownloadTask.errorCode);
							if (!str4.equals(paramDownloadTask.url))
								localFile4.delete();
						}
						if (!setThumbnailPath(paramDownloadTask.errorCode, paramDownloadTask.url))
							setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.code);
					}
					else if (paramDownloadTask.threadCount == 4)
					{
						updateThumbnailUpdFlag(paramDownloadTask.errorCode);
						if (!setThumbnailPath(paramDownloadTask.errorCode, paramDownloadTask.url))
							setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DBERROR.code);
					}
				}
				notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
				paramDownloadTask.maxRetries = 0;
				return false;
			}
			logDebug("Download failed socket exception:%s", new Object[] { paramDownloadTask.bookId });
			paramDownloadTask.maxRetries = (-1 + paramDownloadTask.maxRetries);
			return false;
		}
		catch (SSLPeerUnverifiedException localSSLPeerUnverifiedException)
		{
			paramDownloadTask.cookie = getString(StringIds.download_error_ssl);
			return false;
		}
		catch (Exception localException1)
		{
			return false;
		}
		finally
		{
			try
			{
				if (localBufferedOutputStream != null)
					localBufferedOutputStream.close();
				if (localBufferedInputStream != null)
					localBufferedInputStream.close();
			}
			catch (Exception localException5)
			{
			}
		}
	}

	/**
	 * Returns the expected full size stored for an attribute id; runDownload compares it with the
	 * local file length.
	 */
	private static long getFileSize(int paramInt)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			long l = localNativeMethod4Common.getFileSize(paramInt, null);
			return l;
		}
	}

	/**
	 * Performs one HTTP transfer for a task. It checks the task against the current login and, for
	 * thumbnails, against the book's program id, then sets headers, adds a Range header to resume
	 * a partial book, and hands the response to downloadFromResponse (type 1) or downloadThumbnail
	 * (all others). Failures go through handleDownloadError, and maxRetries is always 0 on return.
	 */
	boolean runDownload(DownloadTask paramDownloadTask)
	{
		boolean bool1 = false;
		// The task's bookId field holds the request URL, set that way by enqueueDownload.
		HttpClient localHttpClient = createHttpClient(paramDownloadTask.bookId);
		HttpGet localHttpGet = new HttpGet(paramDownloadTask.bookId);
		try
		{
			logDebug("Go Download:%s", new Object[] { paramDownloadTask.bookId });
			boolean started = true;
			if (paramDownloadTask.threadCount == 1)
			{
				// A task cancelled while it waited in the queue is marked CANCEL and never
				// requested.
				if (paramDownloadTask.priority == 7)
				{
					setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_CANCEL.statusCode);
					started = false;
				}
				else
				{
					setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_WAIT.statusCode);
					paramDownloadTask.priority = 2;
				}
			}
			else if ((paramDownloadTask.threadCount == 2) || (paramDownloadTask.threadCount == 4))
			{
				// The target path must contain "<book id>_<program id>", e.g. "42_P1" for book 42
				// with program id "P1"; otherwise the book changed since queuing and the task is
				// dropped.
				String programId = new NativeMethod4Common().getProgramId(paramDownloadTask.errorCode, null);
				String str3 = paramDownloadTask.errorCode + "_" + programId;
				if (paramDownloadTask.url.indexOf(str3) == -1)
				{
					logDebug("Download cancelled because productId of contents is difference:" + paramDownloadTask.errorCode + ":" + str3 + ":" + paramDownloadTask.url, new Object[0]);
					started = false;
				}
				else
				{
					setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DLRUNNING.code);
				}
			}
			if (started)
			{
				// Tasks queued under another login are dropped; the comparison ignores case, and a
				// null login id counts as the empty string.
				if (!(LoginState.loginId != null ? LoginState.loginId : "").equalsIgnoreCase(paramDownloadTask.referer))
				{
					logDebug("Download cancelled because owner of contents is difference", new Object[0]);
					started = false;
				}
				else
				{
					notifyListeners(DownloadState.STARTED, paramDownloadTask);
				}
			}
			// Returning here skips handleDownloadError below, but the finally block still shuts
			// the client down.
			if (!started)
				return false;
			// The client is kept on the task so cancelAll can shut its connection from another
			// thread.
			paramDownloadTask.httpClient = localHttpClient;
			// The User-Agent is "<appName>/<appVerison>", with OS name, OS version and model
			// appended unless headerSpecialize is set.
			String str2 = NetConfig.appName + "/" + NetConfig.appVerison;
			if (!NetConfig.headerSpecialize)
				str2 = str2 + " " + NetConfig.osName + "/" + NetConfig.osVersion + " " + NetConfig.model;
			localHttpGet.setHeader("User-Agent", str2);
			// The extra header is sent only when both name and value are non-empty; in the
			// specialized form the app version is appended to the value.
			if ((NetConfig.extHeaderName != null) && (NetConfig.extHeaderName.length() > 0) && (NetConfig.extHeaderValue != null) && (NetConfig.extHeaderValue.length() > 0))
			{
				String str1 = NetConfig.extHeaderValue;
				if (NetConfig.headerSpecialize)
					str1 = str1 + "/" + NetConfig.appVerison;
				localHttpGet.setHeader(NetConfig.extHeaderName, str1);
			}
			// The device header is "androidtab,<model>" on extra-large screens and
			// "android,<model>" on others.
			String str4 = (ScreenSizeUtil.isXLargeScreen(EbookApplication.getAppContext()) ? "androidtab" : "android") + "," + Build.MODEL;
			localHttpGet.setHeader(NetConfig.deviceHeaderName, str4);
			File localFile = new File(paramDownloadTask.url);
			// With a stored size of 10000 and 3000 bytes on disk, "bytes=3000-" is requested.
			// Equal sizes finish at once with no request. A stored size below the local length
			// sends a plain request, and its 200 response replaces the file.
			if ((paramDownloadTask.threadCount == 1) && (localFile.exists()))
			{
				long l2 = getFileSize(paramDownloadTask.progress);
				long l3 = localFile.length();
				if (l2 > l3)
				{
					StringBuilder localStringBuilder = new StringBuilder();
					localStringBuilder.append("bytes=");
					localStringBuilder.append(l3);
					localStringBuilder.append("-");
					logDebug("Range download:%s", new Object[] { localStringBuilder.toString() });
					localHttpGet.setHeader("Range", localStringBuilder.toString());
				}
				else if (l2 == l3)
				{
					// The file is already complete, so progress is shown at full and the
					// completion steps run without a request.
					paramDownloadTask.totalBytes = l2;
					paramDownloadTask.downloadedBytes = l2;
					notifyListeners(DownloadState.PROGRESS, paramDownloadTask);
					paramDownloadTask.downloadedBytes = l2;
					finishDownload(paramDownloadTask);
					return true;
				}
			}
			HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
			if (paramDownloadTask.threadCount == 1)
			{
				// The cancel flag is checked again after the request returns, because cancelAll
				// may have run while it was pending.
				if (paramDownloadTask.priority == 7)
				{
					setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_CANCEL.statusCode);
					return false;
				}
				setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_RUNNING.statusCode);
				paramDownloadTask.priority = 4;
			}
			notifyListeners(DownloadState.PROGRESS, paramDownloadTask);
			if (paramDownloadTask.threadCount == 1)
				bool1 = downloadFromResponse(localHttpResponse, paramDownloadTask);
			else
				bool1 = downloadThumbnail(localHttpResponse, paramDownloadTask);
			// The saved queue entry is removed whatever the result, so a failed task is not
			// restored on the next start.
			removeTask(paramDownloadTask);
		}
		catch (Exception localException)
		{
			bool1 = false;
		}
		finally
		{
			localHttpClient.getConnectionManager().shutdown();
		}
		// This runs for false results from the transfer methods and for exceptions, such as a
		// failed request.
		if (!bool1)
			handleDownloadError(paramDownloadTask);
		paramDownloadTask.maxRetries = 0;
		return bool1;
	}

	private static String getBookTitle(int paramInt)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			String str = localNativeMethod4Common.getBookTitle(paramInt, null);
			return str;
		}
	}

	/**
	 * Moves the saved main and sub tasks for the current login into mainQueue and subQueue.
	 * loadQueueFile deletes each file as it reads it, so the tasks now exist only in memory until
	 * persistTask writes them again; read errors are ignored.
	 */
	final synchronized void restoreQueues()
	{
		try
		{
			LinkedBlockingQueue localLinkedBlockingQueue1 = loadQueue(1);
			while ((localLinkedBlockingQueue1 != null) && (localLinkedBlockingQueue1.size() != 0))
			{
				DownloadTask localDownloadTask3 = (DownloadTask)localLinkedBlockingQueue1.poll();
				if (localDownloadTask3 == null)
					break;
				this.mainQueue.put(localDownloadTask3);
			}
			logDebug("queue size :%d", new Object[] { Integer.valueOf(this.mainQueue.size()) });
			// Any value other than 1 selects the sub queue file.
			LinkedBlockingQueue localLinkedBlockingQueue2 = loadQueue(3);
			while ((localLinkedBlockingQueue2 != null) && (localLinkedBlockingQueue2.size() != 0))
			{
				DownloadTask localDownloadTask2 = (DownloadTask)localLinkedBlockingQueue2.poll();
				if (localDownloadTask2 == null)
					break;
				this.subQueue.put(localDownloadTask2);
			}
			logDebug("sub queue size :%d", new Object[] { Integer.valueOf(localLinkedBlockingQueue2 == null ? 0 : localLinkedBlockingQueue2.size()) });
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * Downloads a book through the application's dropboxSession instead of HTTP, overwriting the
	 * target file, then builds a cover thumbnail for it. It returns true on success and also on a
	 * cancel during the transfer, in which case the partial file is deleted. On failure the book
	 * is marked ERROR, priority 6 and listeners get FAILED.
	 */
	boolean downloadContent(DownloadTask paramDownloadTask)
	{
		boolean bool = false;
		d_2 localInputStream = null;
		BufferedOutputStream localBufferedOutputStream = null;
		if (paramDownloadTask.threadCount == 1)
		{
			if (paramDownloadTask.priority == 7)
			{
				setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_STOP.statusCode);
				notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
				return false;
			}
			setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_WAIT.statusCode);
			paramDownloadTask.priority = 2;
		}
		try
		{
			// The remote path starts at the first "/" of the URL, e.g. "db:/dir/a.pdf" gives
			// "/dir/a.pdf".
			String str3 = paramDownloadTask.bookId.substring(paramDownloadTask.bookId.indexOf("/"));
			paramDownloadTask.totalBytes = EbookApplication.getInstance().dropboxSession.a(str3, 1, false).a;
			notifyListeners(DownloadState.STARTED, paramDownloadTask);
			if (paramDownloadTask.threadCount == 1)
			{
				if (paramDownloadTask.priority == 7)
				{
					setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_STOP.statusCode);
					notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
					return false;
				}
				setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_RUNNING.statusCode);
				paramDownloadTask.priority = 4;
			}
			notifyListeners(DownloadState.PROGRESS, paramDownloadTask);
			localInputStream = EbookApplication.getInstance().dropboxSession.a(str3);
			// Opened without append, because this source is always read from the start.
			localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(paramDownloadTask.url, false), 524288);
			byte[] arrayOfByte = new byte[131072];
			long l3 = 0L;
			while (true)
			{
				int j = localInputStream.read(arrayOfByte, 0, 131072);
				// A cancel is checked before every chunk is written, so at most the chunk just
				// read is dropped.
				if ((j <= 0) || (paramDownloadTask.priority == 7))
					break;
				l3 += j;
				localBufferedOutputStream.write(arrayOfByte, 0, j);
				paramDownloadTask.downloadedBytes = l3;
				notifyListeners(DownloadState.PROGRESS, paramDownloadTask);
			}
			localBufferedOutputStream.flush();
			localBufferedOutputStream.close();
			localBufferedOutputStream = null;
			localInputStream.close();
			localInputStream = null;
			if (paramDownloadTask.priority == 7)
			{
				setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_STOP.statusCode);
				new File(paramDownloadTask.url).delete();
				notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
				return true;
			}
			// Cover height is 200 scaled by density and 0.6, e.g. density 2.0 gives 240 pixels.
			int k = (int)(200.0F * (ScreenUnits.getDensity() * 0.6F));
			Bitmap localBitmap = CoverThumbnails.createCoverBitmap(paramDownloadTask.url, k);
			// When no cover can be made from the file, a template is drawn instead, with the book
			// title from userAgent and one of five fixed tints chosen at random.
			if (localBitmap == null)
			{
				BitmapTextRenderer localBitmapTextRenderer = new BitmapTextRenderer(EbookApplication.getAppContext());
				int n = new Random().nextInt(5);
				localBitmapTextRenderer.applyScreenFilter((new int[] { -1714683904, -1714631680, -1728001024, -1728053044, -1714683700 })[n]);
				localBitmapTextRenderer.setTitleGray();
				localBitmapTextRenderer.setSubtitleGray();
				localBitmapTextRenderer.targetHeight = k;
				localBitmap = localBitmapTextRenderer.render(DrawableResources.cover_template, paramDownloadTask.userAgent, null);
			}
			if (localBitmap != null)
			{
				String str5 = StoragePaths.buildUniqueName(".jpg");
				String str6 = new File(StoragePaths.getThumbnailDir(1), str5).getAbsolutePath();
				FileOutputStream localFileOutputStream = new FileOutputStream(str6);
				try
				{
					// With a size limit, the cover is first encoded at quality 100 to measure it,
					// and the quality is scaled down in proportion: a 50000 byte limit and a
					// 200000 byte first pass give quality 25, and anything that already fits stays
					// at 100.
					if (AppConfig.thumbnailSizeLimit > 0L)
					{
						ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
						localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
						int i1 = localByteArrayOutputStream.size();
						int i2 = Math.min((int)AppConfig.thumbnailSizeLimit * 100 / i1, 100);
						localByteArrayOutputStream.close();
						localBitmap.compress(Bitmap.CompressFormat.JPEG, i2, localFileOutputStream);
					}
					else
					{
						localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
					}
					localFileOutputStream.flush();
				}
				finally
				{
					localFileOutputStream.close();
				}
				// Height is passed before width, matching setThumbnail's argument order.
				setThumbnail(paramDownloadTask.errorCode, str6, ThumbnailDevice.THUMBNAIL_DEVICE_ORIGINAL.code, localBitmap.getHeight(), localBitmap.getWidth());
				localBitmap.recycle();
				// A separate type 2 event carrying only the book id is sent, so listeners handling
				// thumbnails refresh this book's cover.
				DownloadTask localDownloadTask = new DownloadTask();
				localDownloadTask.threadCount = 2;
				localDownloadTask.errorCode = paramDownloadTask.errorCode;
				notifyListeners(DownloadState.COMPLETED, localDownloadTask);
			}
			setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_COMPLETED.statusCode);
			paramDownloadTask.priority = 0;
			removeTask(paramDownloadTask);
			notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
			logDebug("Finish Download:%s", new Object[] { paramDownloadTask.bookId });
			bool = true;
		}
		catch (com.a.a.b.a locala)
		{
		}
		catch (FileNotFoundException localFileNotFoundException)
		{
		}
		catch (IOException localIOException)
		{
			// Only an I/O error uses up a retry; the two other caught types leave maxRetries
			// unchanged, and any other exception leaves this method after the streams are closed.
			paramDownloadTask.maxRetries = (-1 + paramDownloadTask.maxRetries);
		}
		finally
		{
			try
			{
				if (localBufferedOutputStream != null)
					localBufferedOutputStream.close();
				if (localInputStream != null)
					localInputStream.close();
			}
			catch (Exception localException5)
			{
			}
		}
		// The error path mirrors handleDownloadError for type 1 tasks, but sets no message text.
		if (!bool)
		{
			if (paramDownloadTask.threadCount == 1)
			{
				for (int i = 0; (i < 5) && (!setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_ERROR.statusCode)); i++)
				{
					try
					{
						Thread.sleep(1000L);
					}
					catch (Exception localException)
					{
					}
				}
				paramDownloadTask.priority = 6;
			}
			notifyListeners(DownloadState.FAILED, paramDownloadTask);
		}
		paramDownloadTask.maxRetries = 0;
		return bool;
	}

	/**
	 * Base builder for both notifications: tapping opens the application's main activity, the
	 * notice clears itself on tap, and it is stamped with the current time.
	 */
	private NotificationCompat.Builder createNotificationBuilder()
	{
		Intent localIntent = new Intent(this, EbookApplication.getInstance().getMainActivityClass());
		localIntent.setFlags(67108864);
		PendingIntent localPendingIntent = PendingIntent.getActivity(this, 0, localIntent, 134217728);
		NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(getApplicationContext());
		localBuilder.setWhen(System.currentTimeMillis());
		localBuilder.setAutoCancel(true);
		localBuilder.setContentIntent(localPendingIntent);
		return localBuilder;
	}

	private static String getThumbnailPath(int paramInt)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			String str = localNativeMethod4Common.getThumbnailPath(paramInt, null);
			return str;
		}
	}

	/**
	 * Reads a serialized queue from the cache file paramString, copies it into a new queue and
	 * deletes the file. It returns null when the file is missing or cannot be read. paramInt only
	 * selects which debug label is used; both branches read the same file.
	 */
	private static LinkedBlockingQueue loadQueueFile(int paramInt, String paramString)
	{
		ObjectInputStream localObjectInputStream = null;
		File localFile1 = new File(EbookApplication.getAppContext().getCacheDir(), paramString);
		File localFile2 = new File(EbookApplication.getAppContext().getCacheDir(), paramString);
		LinkedBlockingQueue localLinkedBlockingQueue = new LinkedBlockingQueue();
		try
		{
			// Because the file is deleted even after a good read, each caller must write the queue
			// back if the tasks are to survive.
			if (paramInt == 1)
			{
				if (!localFile1.exists())
				{
					localFile1.delete();
					localFile2.delete();
					return null;
				}
				localObjectInputStream = new ObjectInputStream(new FileInputStream(localFile1));
				LinkedBlockingQueue localLinkedBlockingQueue1 = (LinkedBlockingQueue)localObjectInputStream.readObject();
				while ((localLinkedBlockingQueue1 != null) && (localLinkedBlockingQueue1.size() != 0))
				{
					DownloadTask localDownloadTask2 = (DownloadTask)localLinkedBlockingQueue1.poll();
					if (localDownloadTask2 == null)
						break;
					localLinkedBlockingQueue.put(localDownloadTask2);
				}
				logDebug("queue size :%d", new Object[] { Integer.valueOf(localLinkedBlockingQueue.size()) });
			}
			else
			{
				if (!localFile2.exists())
				{
					localFile1.delete();
					localFile2.delete();
					return null;
				}
				localObjectInputStream = new ObjectInputStream(new FileInputStream(localFile2));
				LinkedBlockingQueue localLinkedBlockingQueue2 = (LinkedBlockingQueue)localObjectInputStream.readObject();
				while ((localLinkedBlockingQueue2 != null) && (localLinkedBlockingQueue2.size() != 0))
				{
					DownloadTask localDownloadTask1 = (DownloadTask)localLinkedBlockingQueue2.poll();
					if (localDownloadTask1 == null)
						break;
					localLinkedBlockingQueue.put(localDownloadTask1);
				}
				logDebug("sub queue size :%d", new Object[] { Integer.valueOf(localLinkedBlockingQueue2.size()) });
			}
		}
		catch (Exception localException)
		{
			// A corrupt or unreadable file is deleted, so it cannot fail again on the next start.
			try
			{
				localFile1.delete();
				localFile2.delete();
				if (localObjectInputStream != null)
					localObjectInputStream.close();
			}
			catch (IOException localIOException4)
			{
			}
			return null;
		}
		catch (Throwable localThrowable)
		{
			try
			{
				localFile1.delete();
				localFile2.delete();
				if (localObjectInputStream != null)
					localObjectInputStream.close();
			}
			catch (IOException localIOException3)
			{
			}
			throw localThrowable;
		}
		try
		{
			localFile1.delete();
			localFile2.delete();
			localObjectInputStream.close();
		}
		catch (IOException localIOException2)
		{
		}
		return localLinkedBlockingQueue;
	}

	/**
	 * Saves a newly queued task so restoreQueues can bring it back after the service restarts;
	 * type 1 goes to the main file, all others to the sub file.
	 */
	private synchronized void persistTask(DownloadTask paramDownloadTask)
	{
		if (paramDownloadTask.threadCount == 1)
			saveQueue(paramDownloadTask, buildKey("download_main_task"));
		else
			saveQueue(paramDownloadTask, buildKey("download_sub_task"));
	}

	/**
	 * Uses its own pair of files, separate from the ones persistTask and restoreQueues use;
	 * loadUncompletedQueue and removeUncompletedTask read and edit them.
	 */
	synchronized void persistUncompletedTask(DownloadTask paramDownloadTask)
	{
		if (paramDownloadTask.threadCount == 1)
			saveQueue(paramDownloadTask, buildKey("db_uncompleted_download_main_task"));
		else
			saveQueue(paramDownloadTask, buildKey("db_uncompleted_download_sub_task"));
	}

	/**
	 * Raises the book's thumbnail update flag together with its revision, so readers of the book
	 * row can see the cover changed.
	 */
	private static boolean updateThumbnailUpdFlag(int paramInt)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			boolean bool = localNativeMethod4Common.updateThumbnailUPDflagAndBookRevision(paramInt, null);
			return bool;
		}
	}

	/**
	 * Links an attribute id to the task id so later status updates by task id reach that row;
	 * always returns true.
	 */
	private static boolean setTaskId(int paramInt, String paramString)
	{
		NativeMethod4Common localNativeMethod4Common = new NativeMethod4Common();
		synchronized (lock)
		{
			localNativeMethod4Common.updateTaskId(paramInt, paramString, true, null);
			return true;
		}
	}

	/**
	 * Shows the state of a type 1 task in the status bar. Id 100 is the ongoing progress bar and
	 * id 101 the final complete or error notice; when the user preference is off, both are
	 * cancelled and nothing is posted. The task's priority chooses which notice is shown.
	 */
	void updateNotification(DownloadTask paramDownloadTask)
	{
		NotificationManager localNotificationManager = (NotificationManager)getSystemService("notification");
		LockedSharedPreferences localLockedSharedPreferences = EbookApplication.getPreferences(EbookApplication.getAppContext());
		// The preference defaults to true, so notifications are shown until the user turns them
		// off; the preferences object is unlocked right after the read.
		boolean bool = localLockedSharedPreferences.getBoolean("library_download_status", true);
		localLockedSharedPreferences.unlock();
		if (!bool)
		{
			if (this.mainNotificationShown)
			{
				localNotificationManager.cancel(100);
				this.mainNotificationShown = false;
			}
			if (this.completedNotified)
			{
				localNotificationManager.cancel(101);
				this.completedNotified = false;
			}
			return;
		}
		// Priority 0 means complete, 6 error, 7 cancelled; any other value shows progress.
		switch (paramDownloadTask.priority)
		{
		case 0:
			NotificationCompat.Builder localBuilder3 = createNotificationBuilder();
			localBuilder3.setSmallIcon(android.R.drawable.stat_sys_download_done);
			localBuilder3.setContentTitle(paramDownloadTask.userAgent);
			localBuilder3.setContentText(getString(StringIds.download_complete));
			localNotificationManager.cancel(100);
			this.mainNotificationShown = false;
			localNotificationManager.notify(101, localBuilder3.build());
			this.completedNotified = true;
			break;
		case 6:
			int k = StringIds.download_error;
			// URLs starting with "db:" get a different error text from HTTP downloads.
			if ((paramDownloadTask.bookId != null) && (paramDownloadTask.bookId.startsWith("db:")))
				k = StringIds.download_error_dropbox;
			NotificationCompat.Builder localBuilder2 = createNotificationBuilder();
			localBuilder2.setSmallIcon(android.R.drawable.stat_sys_download_done);
			localBuilder2.setContentTitle(paramDownloadTask.userAgent);
			localBuilder2.setContentText(getString(k));
			localNotificationManager.cancel(100);
			this.mainNotificationShown = false;
			localNotificationManager.notify(101, localBuilder2.build());
			this.completedNotified = true;
			break;
		case 7:
			localNotificationManager.cancel(100);
			this.mainNotificationShown = false;
			break;
		default:
			int m;
			// Percentage is downloaded times 100 over total, e.g. 5242880 of 20971520 bytes gives
			// 25.
			if (paramDownloadTask.totalBytes > 0L)
			{
				m = (int)(paramDownloadTask.downloadedBytes * 100L / paramDownloadTask.totalBytes);
			}
			else
			{
				this.lastProgress = -1;
				m = 0;
			}
			// The notification is posted only when the whole percentage changes, so the read loop
			// does not post once per 64 KB chunk.
			if (this.lastProgress != m)
			{
				this.lastProgress = m;
				if (this.notificationBuilder == null)
				{
					this.notificationBuilder = createNotificationBuilder();
					this.notificationBuilder.setOngoing(true);
					this.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
					this.notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableResources.ic_launcher));
				}
				this.notificationBuilder.setContentTitle(paramDownloadTask.userAgent);
				// Sizes are shown in MB truncated to two decimals: 1572864 bytes times 100 over
				// 1048576 is 150, divided by 100.0 gives "1.5MB".
				this.notificationBuilder.setContentText(paramDownloadTask.downloadedBytes * 100L / 1048576L / 100.0F + "MB / " + paramDownloadTask.totalBytes * 100L / 1048576L / 100.0F + "MB");
				this.notificationBuilder.setProgress(100, m, false);
				localNotificationManager.notify(100, this.notificationBuilder.build());
			}
			// Set even when nothing new was posted, so a later preference-off update cancels the
			// existing bar.
			this.mainNotificationShown = true;
			break;
		}
	}

	/**
	 * Completes a task whose file is already whole: marks it COMPLETED in the database (up to five
	 * tries), sends a final PROGRESS event, then sets priority 0 so the COMPLETED event shows the
	 * completion notice.
	 */
	private boolean finishDownload(DownloadTask paramDownloadTask)
	{
		for (int j = 0; j < 5; j++)
		{
			if (setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_COMPLETED.statusCode))
			{
				logDebug("update download status.", new Object[0]);
				break;
			}
			logDebug("update download status failed.", new Object[0]);
			try
			{
				Thread.sleep(1000L);
			}
			catch (InterruptedException localInterruptedException)
			{
			}
		}
		notifyListeners(DownloadState.PROGRESS, paramDownloadTask);
		paramDownloadTask.priority = 0;
		notifyListeners(DownloadState.COMPLETED, paramDownloadTask);
		return true;
	}

	/**
	 * Records a failed transfer and always returns true. A book is marked ERROR, set to priority 6
	 * and given the generic error text unless a more specific one was set; a thumbnail gets a
	 * cover drawn from the book title, recorded with its size, and is marked failed. FAILED
	 * listeners are notified in every case.
	 */
	private boolean handleDownloadError(DownloadTask paramDownloadTask)
	{
		if (paramDownloadTask.threadCount == 1)
		{
			for (int i = 0; (i < 5) && (!setDownloadStatusByTaskId(paramDownloadTask.fileName, DownloadStatus.DL_STATUS_ERROR.statusCode)); i++)
			{
				try
				{
					Thread.sleep(1000L);
				}
				catch (Exception localException)
				{
				}
			}
			paramDownloadTask.priority = 6;
			if ((paramDownloadTask.cookie == null) || (paramDownloadTask.cookie.length() == 0))
				paramDownloadTask.cookie = getString(StringIds.download_error);
		}
		else if ((paramDownloadTask.threadCount == 2) || (paramDownloadTask.threadCount == 4))
		{
			CoverThumbnails localCoverThumbnails = new CoverThumbnails();
			paramDownloadTask.userAgent = getBookTitle(paramDownloadTask.errorCode);
			int errorCode = paramDownloadTask.errorCode;
			// The title read into userAgent is used to draw the cover; a null or empty returned
			// path means none was saved, and no thumbnail row is written.
			String str = localCoverThumbnails.saveCoverImage(paramDownloadTask.userAgent, "");
			if ((str != null) && (str.length() > 0))
			{
				Point localPoint = CoverThumbnails.getImageSize(str);
				setThumbnail(paramDownloadTask.errorCode, str, ThumbnailDevice.THUMBNAIL_DEVICE_ORIGINAL.code, localPoint.y, localPoint.x);
			}
			setThumbnailStatus(paramDownloadTask.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DLFAILED.code);
		}
		notifyListeners(DownloadState.FAILED, paramDownloadTask);
		return true;
	}

	/**
	 * Creates a task with a new UUID as its id, saves it to the queue file and queues it; the id
	 * is returned on every path, even when the database updates failed. Type 1 tasks also link the
	 * id to the attribute row, mark it waiting and start the main thread if needed; thumbnail
	 * types mark the book's thumbnail as waiting.
	 */
	public final String enqueueDownload(String url, String filePath, int downloadType, int bookId, int attributeId, boolean resumable, LicenseParam license, String loginId)
	{
		this.busy = false;
		DownloadTask localDownloadTask = new DownloadTask();
		// Fields are reused: bookId holds the URL, url the target file path, threadCount the type,
		// errorCode the book id and progress the attribute id.
		localDownloadTask.bookId = url;
		localDownloadTask.url = filePath;
		localDownloadTask.threadCount = downloadType;
		localDownloadTask.errorCode = bookId;
		localDownloadTask.progress = attributeId;
		localDownloadTask.resumable = resumable;
		localDownloadTask.license = license;
		if (downloadType == 1)
			localDownloadTask.userAgent = getBookTitle(bookId);
		String taskId = UUID.randomUUID().toString();
		localDownloadTask.fileName = taskId;
		localDownloadTask.referer = (loginId == null) ? "" : loginId;
		// The task is saved before it is queued, so it survives a restart even if the database
		// steps below fail.
		persistTask(localDownloadTask);
		boolean queued = false;
		// Up to ten attempts 500 ms apart, but only an SQLiteException leads to another attempt.
		for (int i = 0; i < 10; i++)
		{
			try
			{
				if (downloadType == 1)
				{
					// With no positive attribute id, no database row is linked and the priority
					// stays at its default.
					if (attributeId > 0)
					{
						setTaskId(attributeId, taskId);
						setDownloadStatusByTaskId(taskId, DownloadStatus.DL_STATUS_WAIT.statusCode);
						setFilePath(attributeId, filePath);
						localDownloadTask.priority = 1;
					}
					if ((this.mainThread == null) || ((this.mainThread != null) && (!this.mainThread.isAlive())))
					{
						this.mainThread = new Thread(null, this.mainRunnable, "EbookMainDownloaderService");
						this.mainThread.start();
					}
					this.mainQueue.put(localDownloadTask);
					logDebug("Push DownloadTask to queue", new Object[0]);
					return taskId;
				}
				if ((downloadType == 2) || (downloadType == 4))
				{
					// A retry after a database error must not queue the same task twice, so the
					// first put is remembered.
					if (!queued)
						this.subQueue.put(localDownloadTask);
					queued = true;
					if (bookId > 0)
						setThumbnailStatus(bookId, ThumbnailStatus.THUMBNAIL_STATUS_DLWAIT.code);
				}
				else
				{
					this.subQueue.put(localDownloadTask);
					logDebug("Push DownloadTask to subqueue for other", new Object[0]);
				}
				return taskId;
			}
			catch (SQLiteException localSQLiteException)
			{
				logDebug(localSQLiteException.getMessage(), new Object[0]);
			}
			catch (Exception localException)
			{
				// Any other failure returns the id at once, whether or not the task reached a
				// queue.
				return taskId;
			}
			try
			{
				Thread.sleep(500L);
			}
			catch (Exception localException)
			{
			}
		}
		return taskId;
	}

	/**
	 * Reads the uncompleted-task file for the current login: type 1 selects the main file, any
	 * other value the sub file; the file is deleted by the read.
	 */
	final synchronized LinkedBlockingQueue loadUncompletedQueue(int paramInt)
	{
		return paramInt == 1 ? loadQueueFile(paramInt, buildKey("db_uncompleted_download_main_task")) : loadQueueFile(paramInt, buildKey("db_uncompleted_download_sub_task"));
	}

	/**
	 * Sends one event to every registered listener under this service's monitor; type 1 tasks
	 * first update the notification outside it. The state constant is mapped through
	 * DownloadStateMap to one of four callbacks.
	 */
	final void notifyListeners(int paramInt, DownloadTask paramDownloadTask)
	{
		if (paramDownloadTask.threadCount == 1)
			updateNotification(paramDownloadTask);
		synchronized (this)
		{
			new DownloadEvent(this);
			// One try covers all the loops, so an exception from one listener stops delivery to
			// the listeners after it, and the caller never sees it.
			try
			{
				switch (DownloadStateMap.stateOrdinals[(paramInt - 1)])
				{
				case 1:
					for (DownloadEventListener localListener : (Set<DownloadEventListener>) this.listeners)
						localListener.onDownloadStarted(paramDownloadTask);
					break;
				case 2:
					for (DownloadEventListener localListener : (Set<DownloadEventListener>) this.listeners)
						localListener.onDownloadProgress(paramDownloadTask);
					break;
				case 3:
					for (DownloadEventListener localListener : (Set<DownloadEventListener>) this.listeners)
						localListener.onDownloadCompleted(paramDownloadTask);
					break;
				case 4:
					for (DownloadEventListener localListener : (Set<DownloadEventListener>) this.listeners)
						localListener.onDownloadFailed(paramDownloadTask);
					break;
				default:
					break;
				}
			}
			catch (Exception localException)
			{
			}
		}
	}

	/**
	 * Removes the task from whichever saved queue file it was persisted in, matching on its id.
	 */
	final synchronized void removeTask(DownloadTask paramDownloadTask)
	{
		if (paramDownloadTask.threadCount == 1)
			removeTaskFromQueue(paramDownloadTask, buildKey("download_main_task"));
		else
			removeTaskFromQueue(paramDownloadTask, buildKey("download_sub_task"));
	}

	/**
	 * Reads activeCount under this service's monitor.
	 */
	public final boolean isDownloading()
	{
		synchronized (this)
		{
			boolean bool = false;
			if (this.activeCount > 0)
				bool = true;
			return bool;
		}
	}

	/**
	 * Cancels everything: queued books are removed from memory and disk, marked cancelled by book
	 * id and reported COMPLETED at priority 7; queued thumbnails are removed and marked failed.
	 * Running tasks at priority 4 have their connection shut and are set to 7, which makes the
	 * read loops stop and the socket error paths record a cancel.
	 */
	public final void cancelAll()
	{
		Object[] arrayOfObject1 = this.mainQueue.toArray();
		if (arrayOfObject1 != null)
			for (int i = 0; i < arrayOfObject1.length; i++)
			{
				DownloadTask localDownloadTask3 = (DownloadTask)arrayOfObject1[i];
				this.mainQueue.remove(localDownloadTask3);
				removeTask(localDownloadTask3);
				setBookDownloadStatus(localDownloadTask3.errorCode, DownloadStatus.DL_STATUS_CANCEL.statusCode);
				localDownloadTask3.priority = 7;
				notifyListeners(DownloadState.COMPLETED, localDownloadTask3);
			}
		Object[] arrayOfObject2 = this.subQueue.toArray();
		if ((arrayOfObject2 != null) && (arrayOfObject2.length > 0))
		{
			// Sub tasks are walked from the last to the first, each removed from memory and from
			// the saved file, with no listener event.
			for (int j = arrayOfObject2.length - 1; j >= 0; j--)
			{
				DownloadTask localDownloadTask2 = (DownloadTask)arrayOfObject2[j];
				this.subQueue.remove(localDownloadTask2);
				removeTask(localDownloadTask2);
				setThumbnailStatus(localDownloadTask2.errorCode, ThumbnailStatus.THUMBNAIL_STATUS_DLFAILED.code);
			}
		}
		this.subQueue.clear();
		// Set after the queues are emptied, so a thumbnail still running skips its path updates;
		// beginSubDownload clears it.
		this.stopping = true;
		Object[] arrayOfObject3 = this.runningQueue.toArray();
		if (arrayOfObject3 != null)
			for (int k = 0; k < arrayOfObject3.length; k++)
			{
				DownloadTask localDownloadTask1 = (DownloadTask)arrayOfObject3[k];
				// Only tasks already receiving data (priority 4) are cancelled here; a task still
				// waiting is caught by the priority 7 checks in the transfer methods.
				if (localDownloadTask1.priority == 4)
				{
					if (localDownloadTask1.httpClient != null)
						localDownloadTask1.httpClient.getConnectionManager().shutdown();
					localDownloadTask1.priority = 7;
				}
			}
	}

	/**
	 * Removes the task by id from the uncompleted-task file for its type.
	 */
	final synchronized void removeUncompletedTask(DownloadTask paramDownloadTask)
	{
		if (paramDownloadTask.threadCount == 1)
			removeTaskFromQueue(paramDownloadTask, buildKey("db_uncompleted_download_main_task"));
		else
			removeTaskFromQueue(paramDownloadTask, buildKey("db_uncompleted_download_sub_task"));
	}

	/**
	 * Counts queued sub tasks that have a non-empty URL; null entries and tasks without a URL are
	 * not counted.
	 */
	public final int getSubQueueCount()
	{
		int i = 0;
		Object[] arrayOfObject = this.subQueue.toArray();
		for (int j = 0; j < arrayOfObject.length; j++)
		{
			DownloadTask localDownloadTask = (DownloadTask)arrayOfObject[j];
			if ((localDownloadTask == null) || (localDownloadTask.bookId == null) || (localDownloadTask.bookId.length() <= 0))
				continue;
			i++;
		}
		return i;
	}

	@Override
	public IBinder onBind(Intent paramIntent)
	{
		// Every client gets the same DownloaderStub bound to this service.
		return this.binder;
	}

	@Override
	public void onCreate()
	{
		// Both worker threads start before the saved queues are loaded; the queues are blocking,
		// so tasks put there are picked up as they arrive.
		this.mainThread = new Thread(null, this.mainRunnable, "EbookMainDownloaderService");
		this.mainThread.start();
		this.subThread = new Thread(null, this.subRunnable, "EbookSubDownloaderService");
		this.subThread.start();
		restoreQueues();
		// Connectivity changes are delivered to networkReceiver for as long as the service lives,
		// on the application context.
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		this.networkReceiver = new NetworkStateReceiver(this, (byte) 0);
		getApplicationContext().registerReceiver(this.networkReceiver, intentFilter);
	}

	@Override
	public void onDestroy()
	{
		// The receiver is unregistered only once, because the field is cleared after it.
		if (this.networkReceiver != null)
		{
			getApplicationContext().unregisterReceiver(this.networkReceiver);
			this.networkReceiver = null;
		}
	}

	/**
	 * Restarts any worker thread that is missing or dead, and reloads the saved queues only when
	 * at least one thread was restarted, so a live service does not queue the same tasks twice.
	 */
	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
	{
		boolean bool = false;
		if ((this.mainThread == null) || ((this.mainThread != null) && (!this.mainThread.isAlive())))
		{
			this.mainThread = new Thread(null, this.mainRunnable, "EbookMainDownloaderService");
			this.mainThread.start();
			bool = true;
		}
		if ((this.subThread == null) || ((this.subThread != null) && (!this.subThread.isAlive())))
		{
			this.subThread = new Thread(null, this.subRunnable, "EbookSubDownloaderService");
			this.subThread.start();
			bool = true;
		}
		if (bool)
			restoreQueues();
		return super.onStartCommand(paramIntent, paramInt1, paramInt2);
	}

	@Override
	public boolean onUnbind(Intent paramIntent)
	{
		// Returning true makes the system call onRebind when a client binds to the running service
		// again.
		return true;
	}
}
