/*
 * Fixed-size holder for SyncAnnotation objects; callers fill it one slot at a time and read the
 * public array field back directly.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncAnnotationArray {
	public SyncAnnotation[] SyncAnnotationArray;

	public SyncAnnotationArray(int index){
		// Slots start as null, and a negative size throws NegativeArraySizeException.
		this.SyncAnnotationArray = new SyncAnnotation[index];
	}

	public void SyncAnnotationArray_Add(int i, int annotationId, int bookId,
			long startIndex, long endIndex, String body, String comment,
			String markColor, boolean bookmarkFlag,String SyncId, String programId,
			boolean deleteFlag, int revision,String bookSyncId,int typeCode) {


		// i must lie between 0 and the array length minus one or an ArrayIndexOutOfBoundsException
		// is thrown; writing the same i twice replaces the earlier element.
		this.SyncAnnotationArray[i] = new SyncAnnotation(annotationId, bookId,
				startIndex, endIndex, body, comment, markColor, bookmarkFlag,
				SyncId, programId, deleteFlag, revision, bookSyncId,typeCode);

	}

}
