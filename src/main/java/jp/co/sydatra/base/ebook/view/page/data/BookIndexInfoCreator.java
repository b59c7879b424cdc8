/*
 * Rebuilds a BookIndexInfo from a parcel, reading position, page index and title in the order
 * writeToParcel wrote them.
 */
package jp.co.sydatra.base.ebook.view.page.data;

import android.os.Parcel;

final class BookIndexInfoCreator
	implements
		android.os.Parcelable.Creator {

	public final Object createFromParcel(Parcel source) {
		return new BookIndexInfo(source.readLong(), source.readInt(), source.readString());
	}

	public final Object[] newArray(int size) {
		return new BookIndexInfo[size];
	}

	BookIndexInfoCreator() {
	}
}
