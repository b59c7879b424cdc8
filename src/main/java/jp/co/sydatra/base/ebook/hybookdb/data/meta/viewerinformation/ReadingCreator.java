/*
 * Rebuilds a Reading from a Parcel by reading its six fields in a fixed order and type; the
 * writing side must put them in exactly this order and type. newArray allocates an empty typed
 * array.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

final class ReadingCreator implements Parcelable.Creator {
	@Override
	public Reading createFromParcel(final Parcel source) {
		Reading data = new Reading();
		
		data.readingId = source.readInt();
		data.bookId = source.readInt();
		data.fontSize = source.readDouble();
		data.lastIndex = source.readLong();
		data.lastDateTime = source.readLong();
		data.lastTurning = source.readInt();
		
		return data;
	}
	
	@Override
	public Reading[] newArray(final int s) {
		return new Reading[s];
	}
}
