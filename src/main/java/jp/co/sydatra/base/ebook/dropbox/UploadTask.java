package jp.co.sydatra.base.ebook.dropbox;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One upload: the book, the remote folder and the local file, with its id, byte counts and the
 * error code the worker sets. Parcelled to the listeners and serialized into the upload cache.
 */
public class UploadTask implements Parcelable, Serializable {
	int bookId = 0;
	String remoteDir = null;
	String localPath = null;
	String taskId = null;
	long totalBytes = 0;
	long uploadedBytes = 0;
	int errorCode = 0;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bookId);
		dest.writeString(remoteDir);
		dest.writeString(localPath);
		dest.writeString(taskId);
		dest.writeLong(totalBytes);
		dest.writeLong(uploadedBytes);
		dest.writeInt(errorCode);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Object createFromParcel(Parcel source) {
			UploadTask task = new UploadTask();
			task.bookId = source.readInt();
			task.remoteDir = source.readString();
			task.localPath = source.readString();
			task.taskId = source.readString();
			task.totalBytes = source.readLong();
			task.uploadedBytes = source.readLong();
			task.errorCode = source.readInt();
			return task;
		}

		public Object[] newArray(int size) {
			return new UploadTask[size];
		}
	};
}
