/*
 * Highlight or line mark on a book, spanning startIndex to endIndex, with body text, comment,
 * colour, bookmark flag, sync id and mark type. Values are set either field by field through
 * setters or all at once by Annotation_Add. As a Parcelable, writeToParcel writes nine values in a
 * fixed order. AnnotationCreator, exposed as CREATOR, reads them back in that same order straight
 * into the package-private fields.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.MarkType;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers

public class Annotation implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AnnotationCreator();
	
	/**
	 * Package-private so AnnotationCreator in the same package can assign them without setters.
	 */
	int annotationId, bookId;
	long startIndex, endIndex;
	String body, comment;
	String markColor;
	boolean bookmarkFlag;
	private String syncId;
	 /**
	  * Default mark type, so an object built with the no-argument constructor is a highlight until
	  * it is changed.
	  */
	 MarkType markType = MarkType.MARK_TYPE_HIGHLIGHT;

	
	public Annotation(){

	}
	
	/** ## 変数が追加されたときは引数、setを設定 **/
	public void Annotation_Add(int annotationId, int bookId,
			long startIndex, long endIndex, String body, String comment,
			String markColor, boolean bookmarkFlag,String syncId, int typeCode) {
		this.setAnnotationId(annotationId);
		this.setBookId(bookId);
		this.setStartIndex(startIndex);
		this.setEndIndex(endIndex);
		this.setBody(body);
		this.setComment(comment);
		this.setMarkColor(markColor);
		this.setBookmarkFlag(bookmarkFlag);
		this.setSyncId(syncId);
		// Only the line code selects a line mark, and every other typeCode, including unknown
		// ones, falls back to highlight; for example, MARK_TYPE_LINE.code yields MARK_TYPE_LINE
		// and anything else yields MARK_TYPE_HIGHLIGHT.
		if(typeCode == MarkType.MARK_TYPE_LINE.code) {
			this.setMarkType(MarkType.MARK_TYPE_LINE);
		} else {
			this.setMarkType(MarkType.MARK_TYPE_HIGHLIGHT);
		}
	}

	public int describeContents() {
		return 0;
	}

	/** ## 変数が追加されたときは読み出しメソッドを追加 **/
	public int getAnnotationId() {
		return annotationId;
	}

	public String getBody() {
		return body;
	}

	public int getBookId() {
		return bookId;
	}

	public String getComment() {
		return comment;
	}

	public long getEndIndex() {
		return endIndex;
	}

	public String getMarkColor() {
		return markColor;
	}

	public MarkType getMarkType() {
		return markType;
	}
	
	public  int getMarkTypeValue() {
		// Throws NullPointerException if setMarkType was given null.
		return markType.code;
	}

	public long getStartIndex() {
		return startIndex;
	}

	public String getSyncId() {
		return syncId;
	}

	public boolean isBookmarkFlag() {
		return bookmarkFlag;
	}

	public void setAnnotationId(int annotationId) {
		this.annotationId = annotationId;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setBookmarkFlag(boolean bookmarkFlag) {
		this.bookmarkFlag = bookmarkFlag;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEndIndex(long endIndex) {
		this.endIndex = endIndex;
	}

	public void setMarkColor(String markColor) {
		this.markColor = markColor;
	}
	public void setMarkType(MarkType markType) {
		this.markType = markType;
	}

	public void setStartIndex(long startIndex) {
		this.startIndex = startIndex;
	}

	public void setSyncId(String syncId) {
		this.syncId = syncId;
	}
	
	public void writeToParcel(Parcel out, int flag){
		out.writeInt(annotationId);
		out.writeInt(bookId);
		out.writeLong(startIndex);
		out.writeLong(endIndex);
		out.writeString(body);
		out.writeString(comment);
		out.writeString(markColor);
		// The boolean is written as 1 or 0, and AnnotationCreator treats only 1 as true.
		out.writeInt(bookmarkFlag ? 1 : 0);
		// Written as its numeric code and turned back into a MarkType with MarkType.fromCode on
		// reading.
		out.writeInt(markType.code);
	}
}
