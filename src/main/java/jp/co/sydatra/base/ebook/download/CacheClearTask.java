/*
 * Runs on a sequential executor to discard a book's cached image and fetch it again. It deletes
 * the file at the program path and the temporary path built from the URL, then asks the
 * application's download manager to download the same URL back to the program path. Nothing
 * happens while downloads are disabled or when the URL is null or empty.
 */
package jp.co.sydatra.base.ebook.download;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class CacheClearTask extends SequentialExecutorTask {
    final DownloadManager owner;
    final int bookId;
    final String url;

    CacheClearTask(DownloadManager downloadManager, int executorId, String url, int bookId) {
        super(executorId);
        this.owner = downloadManager;
        this.url = url;
        this.bookId = bookId;
    }

    @Override
    public final Object doInBackground(Object... params) {
        if (!DownloadManager.disabled && this.url != null && this.url.length() != 0) {
            String programFilePath = DownloadManager.getProgramFilePath(this.url, this.bookId);
            // An empty program path means the thumbnail directory could not be created, so the
            // task stops before deleting or downloading anything.
            if (programFilePath != null && programFilePath.length() != 0) {
                File file = new File(programFilePath);
                if (file.exists()) {
                    file.delete();
                }
                File tempFile = new File(DownloadManager.getTempFilePath(this.url, this.bookId));
                if (tempFile.exists()) {
                    // File.delete fails on a non-empty directory, so the regular files inside are
                    // removed first; subdirectories are left in place.
                    if (tempFile.isDirectory()) {
                        File[] listFiles = tempFile.listFiles();
                        for (File child : listFiles) {
                            if (child.isFile()) {
                                child.delete();
                            }
                        }
                    }
                    tempFile.delete();
                }
                // The new download targets the program path that was just cleared, so the next
                // successful fetch repopulates it.
                EbookApplication.getDownloadManager().startDownload(this.url, programFilePath, 2, this.bookId, 0, false, LoginState.loginId);
            }
        }
        return null;
    }
}
