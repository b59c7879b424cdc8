/*
 * Last reading state of a book: reading id, book id, font size, last position index, last
 * date-time and last turning value. Reading_set assigns all six fields at once, and the setters
 * change them one at a time. As a Parcelable it writes the six values in writeToParcel, and
 * CREATOR is a ReadingCreator. SyncReading extends it and relies on the implicit no-argument
 * constructor.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Reading implements Parcelable {

	/** Parcelable有効化 **/
	public static final Parcelable.Creator CREATOR = new ReadingCreator();

	/** ## 保持情報を設定 */
	int readingId, bookId, lastTurning;
	double fontSize;
	long lastIndex, lastDateTime;

	public void Reading_set(int readingId, int bookId, double fontSize,
			long lastIndex, long lastDateTime, int lastTurning) {

		// Assigns fields directly rather than through the setters, so a subclass that overrides a
		// setter does not change what happens here.
		this.readingId = readingId;
		this.bookId = bookId;
		this.fontSize = fontSize;
		this.lastIndex = lastIndex;
		this.lastDateTime = lastDateTime;
		this.lastTurning = lastTurning;

	}

	public int describeContents() {
		return 0;
	}

	public int getBookId() {
		return bookId;
	}

	public double getFontSize() {
		return fontSize;
	}

	public long getLastDateTime() {
		return lastDateTime;
	}

	public long getLastIndex() {
		return lastIndex;
	}

	public int getLastTurning() {
		return lastTurning;
	}

	public int getReadingId() {
		return readingId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setFontSize(double fontSize) {
		this.fontSize = fontSize;
	}

	public void setLastDateTime(long lastDateTime) {
		this.lastDateTime = lastDateTime;
	}
	public void setLastIndex(long lastIndex) {
		this.lastIndex = lastIndex;
	}

	public void setLastTurning(int lastTurning) {
		this.lastTurning = lastTurning;
	}
	public void setReadingId(int readingId) {
		this.readingId = readingId;
	}

	/**
	 * The order is int, int, double, long, long, int, and a matching reader has to consume them in
	 * that order because Parcel stores no field names.
	 */
	public void writeToParcel(Parcel out, int flag) {
		out.writeInt(readingId);
		out.writeInt(bookId);
		out.writeDouble(fontSize);
		out.writeLong(lastIndex);
		out.writeLong(lastDateTime);
		out.writeInt(lastTurning);
	}
}
