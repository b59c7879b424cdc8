/*
 * Builds local file paths for downloads and starts the background work for content downloads,
 * cache clearing and thumbnail fetching. File names combine the current login id with a book or
 * item id and the last segment of the URL, and all three path builders serialize on one shared
 * lock. startDownload queues a ContentDownloadTask, clearCache a CacheClearTask, and
 * startThumbnailFetch runs a ThumbnailFetcher on a new thread; each of these reads the static
 * disabled flag and skips its work when it is set.
 */
package jp.co.sydatra.base.ebook.download;

import android.net.Uri;

import java.io.File;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.FileFormat;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.AppExecutors;

public final class DownloadManager {
    /**
     * Monitor shared by the three path builders, so directory creation and name building for
     * concurrent callers do not interleave.
     */
    private static String pathLock = "makePathSemaphore";
    /**
     * Set through setDisabled and read without synchronization by the tasks in this package.
     */
    static boolean disabled = false;

    public static void setDisabled(boolean value) {
        disabled = value;
    }

    /**
     * Maps a format code to a file extension: EPUB and OMF both give ".epub", both dotbook
     * variants give ".book", and any unknown code gives an empty string.
     */
    private static String getFileExtension(int fileFormat) {
        String str = "";
        if (fileFormat == FileFormat.FILE_FORMAT_DOTBOOK.code) {
            return ".book";
        }
        if (fileFormat == FileFormat.FILE_FORMAT_XMDF.code) {
            return ".zbf";
        }
        if (fileFormat == FileFormat.FILE_FORMAT_HYC.code) {
            return ".hbc";
        }
        if (fileFormat == FileFormat.FILE_FORMAT_EPUB.code) {
            return ".epub";
        }
        if (fileFormat == FileFormat.FILE_FORMAT_PDF.code) {
            return ".pdf";
        }
        if (fileFormat == FileFormat.FILE_FORMAT_OMF.code) {
            return ".epub";
        }
        if (fileFormat == FileFormat.FILE_FORMAT_DOTBOOK_COMIC.code) {
            return ".book";
        }
        return str;
    }

    static String getDownloadFilePath(String url, int fileFormat, boolean encrypt, String itemId) {
        String filePath;
        synchronized (pathLock) {
            StringBuilder sb = new StringBuilder();
            sb.append(LoginState.loginId);
            sb.append("_");
            sb.append(itemId);
            sb.append("_");
            boolean isDbPath = false;
            File contentsDir = StoragePaths.getContentsDir();
            if (!contentsDir.exists() && !contentsDir.mkdirs()) {
                filePath = "";
            } else {
                StringBuilder nameBuilder = new StringBuilder();
                nameBuilder.append(sb);
                Uri.Builder builder = new Uri.Builder();
                // Uri.Builder.path takes the whole URL as a path, so the last segment still holds
                // any query text, which is cut off at the first '?' below.
                String lastPathSegment = builder.path(url).build().getLastPathSegment();
                int indexOf = lastPathSegment.indexOf("?");
                if (indexOf >= 0) {
                    lastPathSegment = lastPathSegment.substring(0, indexOf);
                }
                if (url.startsWith("db:")) {
                    isDbPath = true;
                }
                // In this branch dots become underscores whenever an extension is added, so only
                // the new extension follows the last dot. Names already ending in the encrypted
                // extension are kept as they are.
                if (lastPathSegment.indexOf(".") >= 0) {
                    if (lastPathSegment.endsWith(AppConfig.encryptedFileExtension)) {
                        nameBuilder.append(lastPathSegment);
                    } else if (!isDbPath && encrypt) {
                        nameBuilder.append(lastPathSegment.replace('.', '_'));
                        nameBuilder.append(".");
                        nameBuilder.append(AppConfig.encryptedFileExtension);
                    } else if (fileFormat > 0) {
                        nameBuilder.append(lastPathSegment.replace('.', '_'));
                        nameBuilder.append(getFileExtension(fileFormat));
                    } else {
                        nameBuilder.append(lastPathSegment);
                    }
                } else {
                    nameBuilder.append(lastPathSegment);
                    if (encrypt) {
                        nameBuilder.append(".");
                        nameBuilder.append(AppConfig.encryptedFileExtension);
                    } else {
                        nameBuilder.append(getFileExtension(fileFormat));
                    }
                }
                filePath = new File(contentsDir, nameBuilder.toString()).toString();
            }
            return filePath;
        }
    }

    /**
     * Returns loginId_bookId_programId_ plus the query-free last URL segment inside thumbnail
     * directory 1, or an empty string if that directory cannot be created.
     */
    static String getProgramFilePath(String url, int bookId) {
        String filePath;
        synchronized (pathLock) {
            StringBuilder sb = new StringBuilder();
            sb.append(LoginState.loginId);
            sb.append("_");
            sb.append(bookId);
            sb.append("_");
            sb.append(new NativeMethod4Library().getProgramId(bookId, null));
            File thumbnailDir = StoragePaths.getThumbnailDir(1);
            if (!thumbnailDir.exists() && !thumbnailDir.mkdirs()) {
                filePath = "";
            } else {
                int indexOf = url.indexOf("?");
                if (indexOf >= 0) {
                    url = url.substring(0, indexOf);
                }
                StringBuilder nameBuilder = new StringBuilder();
                nameBuilder.append(sb);
                nameBuilder.append("_");
                Uri.Builder builder = new Uri.Builder();
                nameBuilder.append(builder.path(url).build().getLastPathSegment());
                filePath = new File(thumbnailDir, nameBuilder.toString()).toString();
            }
            return filePath;
        }
    }

    /**
     * Unlike the other builders, it neither checks nor creates thumbnail directory 9, and the name
     * uses CoverThumbnails' base name of the URL rather than its last segment.
     */
    static String getTempFilePath(String url, int bookId) {
        synchronized (pathLock) {
            String loginId = LoginState.loginId;
            String fileBaseName = CoverThumbnails.getFileBaseName(url);
            File thumbnailDir = StoragePaths.getThumbnailDir(9);
            StringBuilder sb = new StringBuilder();
            sb.append(loginId);
            sb.append("_");
            sb.append(bookId);
            sb.append("_");
            sb.append(fileBaseName);
            File file = new File(thumbnailDir, sb.toString());
            String tempFilePath = file.toString();
            return tempFilePath;
        }
    }

    /**
     * Always returns true; the deletion and re-download happen later on the SUB_DOWNLOAD executor,
     * so failures are not reported here.
     */
    public final boolean clearCache(String url, int bookId) {
        new CacheClearTask(this, AppExecutors.SUB_DOWNLOAD, url, bookId).execute(new Void[0]);
        return true;
    }

    /**
     * Always returns true; the list is read on a new thread and must hold Integer book ids.
     */
    public final boolean startThumbnailFetch(List list) {
        new Thread(new ThumbnailFetcher(this, list)).start();
        return true;
    }

    /**
     * Always returns true; the license check, path building and enqueueing run later on the
     * DOWNLOAD executor.
     */
    public final boolean startDownload(String[] urls, int bookId, int fileFormat, boolean encrypt) {
        ContentDownloadTask task = new ContentDownloadTask(this, AppExecutors.DOWNLOAD, bookId, urls, encrypt, fileFormat);
        task.execute(new Void[0]);
        return true;
    }
}
