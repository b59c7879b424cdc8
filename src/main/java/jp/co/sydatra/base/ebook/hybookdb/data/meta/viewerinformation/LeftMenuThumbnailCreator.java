/*
 * Rebuilds a LeftMenuThumbnail from a Parcel, reading an int and three strings in writeToParcel's
 * order and storing them through the setters; newArray gives typed arrays for Parcel.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

/** ## LeftMenuThumbnail格納情報 **/
final class LeftMenuThumbnailCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel in){
		LeftMenuThumbnail thumbnail = new LeftMenuThumbnail();

		thumbnail.setBook_id(in.readInt());
		thumbnail.setThumbnailpath(in.readString());
		thumbnail.setFilepath(in.readString());
		thumbnail.setTitle(in.readString());

		return thumbnail;
	}
	public final Object[] newArray(int size){
		return new LeftMenuThumbnail[size];
	}
}
