package jp.co.sydatra.base.ebook.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import jp.co.sydatra.base.ebook.license.LicenseParam;

import org.apache.http.client.HttpClient;

/**
 * Download request and its state, passed between processes as a Parcelable and also Serializable.
 * writeToParcel and DownloadTaskCreator must keep exactly the same field order and types.
 */
public class DownloadTask implements Parcelable, Serializable {
    // The field names are kept although several do not say what they hold: the queue files
    // store tasks by Java serialization, which matches fields by name.
    /** Request URL */
    String bookId = null;
    /** Local path the download is written to */
    String url = null;
    /** Task kind: 1 book, 2 thumbnail, 4 thumbnail update */
    int threadCount = 1;
    /** The task's UUID */
    String fileName = null;
    /** ファイルの総サイズ */
    long totalBytes = 0;
    /** ダウンロード済みサイズ */
    long downloadedBytes = 0;
    /** ステータス */
    int status = 0;
    /** Book id */
    int errorCode = 0;
    /** Attribute id */
    int progress = 0;
    /**
     * Transient and never parcelled, so a copy received by either route always has a null client.
     */
    transient HttpClient httpClient = null;
    /** Task state; 7 means cancelled */
    int priority = 1;
    /** 中断再開出来るか */
    boolean resumable = false;
    /** Book title */
    String userAgent = null;
    /** リトライ回数 */
    int maxRetries = 10;
    LicenseParam license = null;
    /** Message shown to the user */
    String cookie = null;
    /** Owner's login id */
    String referer = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, skipping httpClient. A new field needs its
        // matching read at the same position in DownloadTaskCreator.
        dest.writeString(bookId);
        dest.writeString(url);
        dest.writeInt(threadCount);
        dest.writeString(fileName);
        dest.writeLong(totalBytes);
        dest.writeLong(downloadedBytes);
        dest.writeInt(status);
        dest.writeInt(errorCode);
        dest.writeInt(progress);
        dest.writeInt(priority);
        // The boolean is sent as 1 or 0, and the reader takes any nonzero as true.
        dest.writeInt(resumable ? 1 : 0);
        dest.writeString(userAgent);
        dest.writeInt(maxRetries);
        dest.writeParcelable(license, flags);
        dest.writeString(cookie);
        dest.writeString(referer);
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public and static.
     */
    public static final Parcelable.Creator CREATOR = new DownloadTaskCreator();
}
