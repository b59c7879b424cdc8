/*
 * A Parcelable table-of-contents item holding a position, a zero-based page index and a title;
 * BookIndexInfoCreator rebuilds it from a parcel.
 */
package jp.co.sydatra.base.ebook.view.page.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BookIndexInfo implements Parcelable {
	private long position;
	private int pageIndex;
	private String title;

	public BookIndexInfo(long position, int pageIndex, String title) {
		this.position = -1;
		this.pageIndex = -1;
		this.title = null;

		this.position = position;
		this.pageIndex = pageIndex;
		this.title = title;
	}

	public int describeContents() {
		return 0;
	}
	
	public String toString() {
		// A page index of 4 prints as "Title - 5P"; a negative index prints the title alone.
		return pageIndex >= 0? String.format("%s - %dP", (new Object []{title, Integer.valueOf(pageIndex + 1)})): String.format("%s", new Object[]{title, Integer.valueOf(pageIndex)});
	}

	/**
	 * The write order must match BookIndexInfoCreator.createFromParcel: long, then int, then
	 * string.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(position);
		dest.writeInt(pageIndex);
		dest.writeString(title);
	}

	public static final android.os.Parcelable.Creator	CREATOR	= new BookIndexInfoCreator();

}
