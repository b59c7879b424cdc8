/*
 * Rebuilds an Annotation from a Parcel by reading values in exactly the order
 * Annotation.writeToParcel writes them; reordering either side shifts every later read onto the
 * wrong value. newArray supplies typed arrays of the requested size for Parcel.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.MarkType;

final class AnnotationCreator implements Parcelable.Creator {
	/**
	 * Fields are assigned directly, so no setter logic runs while the object is restored.
	 */
	public final Object createFromParcel(Parcel in){
		Annotation Annotation = new Annotation();
		
		Annotation.annotationId = in.readInt();
		Annotation.bookId = in.readInt();
		Annotation.startIndex = in.readLong();
		Annotation.endIndex = in.readLong();
		Annotation.body = in.readString();
		Annotation.comment = in.readString();
		Annotation.markColor = in.readString();
		Annotation.bookmarkFlag = in.readInt() == 1 ? true : false;

		Annotation.markType = MarkType.fromCode(in.readInt());

		return Annotation;
	}

	public final Object[] newArray(int size){
		return new Annotation[size];
	}
}
