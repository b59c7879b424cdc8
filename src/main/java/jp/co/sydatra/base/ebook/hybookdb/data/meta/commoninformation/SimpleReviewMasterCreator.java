/*
 * Rebuilds a SimpleReviewMaster from a Parcel, filling its fields directly, and creates typed
 * arrays of it.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link SimpleReviewMaster}用のParcelableヘルパクラス
 */
final class SimpleReviewMasterCreator implements Parcelable.Creator{

	@Override
	public final Object createFromParcel(final Parcel source) {
		SimpleReviewMaster result = new SimpleReviewMaster();
		// Reads must match the write order: the int id first, then the text.
		result.simpleReviewId = source.readInt();
		result.simpleReviewText = source.readString();
		return result;
	}

	@Override
	public final Object[] newArray(final int size) {
		return new SimpleReviewMaster[size];
	}
}
