/*
 * Rebuilds an Author from a Parcel, filling its fields directly, and creates typed Author arrays.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@link Author}のParcelableヘルパクラス
 */
final class AuthorCreator implements Parcelable.Creator{

	@Override
	public final Object createFromParcel(final Parcel source) {
		Author result = new Author();
		// Reads must match the write order: an int, then two strings.
		result.author = source.readInt();
		result.name = source.readString();
		result.nameKana = source.readString();
		return result;
	}

	@Override
	public final Object[] newArray(final int size) {
		return new Author[size];
	}
}
