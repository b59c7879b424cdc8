/*
 * Rebuilds a DownloadTask from a Parcel by reading its fields in the same order and with the same
 * types that DownloadTask.writeToParcel writes them.
 */
package jp.co.sydatra.base.ebook.download;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.license.LicenseParam;

final class DownloadTaskCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        // Reads must stay in exactly the writeToParcel order, since one swapped or missing read
        // shifts every later field. httpClient is not in the parcel, so it stays null.
        DownloadTask task = new DownloadTask();

        task.bookId = source.readString();
        task.url = source.readString();
        task.threadCount = source.readInt();
        task.fileName = source.readString();
        task.totalBytes = source.readLong();
        task.downloadedBytes = source.readLong();
        task.status = source.readInt();
        task.errorCode = source.readInt();
        task.progress = source.readInt();
        task.priority = source.readInt();
        // Any non-zero int becomes true, matching the 1 or 0 written for resumable.
        task.resumable = (source.readInt() != 0);
        task.userAgent = source.readString();
        task.maxRetries = source.readInt();
        // This class's loader resolves the LicenseParam class named in the parcel.
        task.license = (LicenseParam) source.readParcelable(getClass().getClassLoader());
        task.cookie = source.readString();
        task.referer = source.readString();

        return task;
    }

    @Override
    public final Object[] newArray(int size) {
        return new DownloadTask[size];
    }
}
