/*
 * Parcelable creator that rebuilds StoreThumbnailView.SavedState from a Parcel; newArray returns
 * an array of the requested size whose slots are all null.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<StoreThumbnailView.SavedState> {
	SavedStateCreator() {
	}

	@Override
	public final StoreThumbnailView.SavedState createFromParcel(Parcel source) {
		return new StoreThumbnailView.SavedState(source);
	}

	@Override
	public final StoreThumbnailView.SavedState[] newArray(int size) {
		return new StoreThumbnailView.SavedState[size];
	}
}
