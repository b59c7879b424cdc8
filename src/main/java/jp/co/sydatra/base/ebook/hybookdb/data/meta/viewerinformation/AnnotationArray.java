/*
 * Fixed-size array of Annotation objects filled by index, with a helper that copies the contents
 * of any AnnotationArray into an ArrayList.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class AnnotationArray {

	public Annotation[] AnnotationArray;

	public AnnotationArray(int index) {
		AnnotationArray = new Annotation[index];
	}

	public void AnnotationArray_Add(int i, int annotationId, int bookId,
			long startIndex, long endIndex, String body, String comment,
			String markColor, boolean bookmarkFlag,String syncId,int markTypeCode) {

		// Built with the no-argument constructor and then filled in one call to Annotation_Add,
		// which also maps markTypeCode to a MarkType.
		Annotation annotation = new Annotation();

		annotation.Annotation_Add(annotationId, bookId, startIndex, endIndex, body,
				comment, markColor, bookmarkFlag, syncId, markTypeCode);

		AnnotationArray[i] = annotation;

	}

	public Annotation[] getAnnotationArray() {
		return AnnotationArray;
	}
	/**
	 * Copies the array of the aa argument, not of this instance, in index order; empty slots are
	 * copied as null, and a zero-length array gives an empty list.
	 */
	public ArrayList getAnnotationArrayList(AnnotationArray aa) {

		int i = 0;

		ArrayList arrayList = new ArrayList();

		for(i = 0 ; i < aa.getAnnotationArray().length ; i++) {
			arrayList.add(aa.getAnnotationArray()[i]);
		}

		return arrayList;

	}

	public void setAnnotationArray(Annotation[] annotationArray) {
		AnnotationArray = annotationArray;
	}
}
