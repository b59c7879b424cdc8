/*
 * Fixed-size array of SyncReading objects; SyncReadingArray_Add fills slots by index and callers
 * read them from the public field.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncReadingArray {
  public SyncReading[] SyncReadingArray;

  public SyncReadingArray(int index){
	  this.SyncReadingArray = new SyncReading[index];
  }

  public void SyncReadingArray_Add(int i, int readingId, int bookId,
			double fontSize, long lastIndex, long lastDateTime,
			int lastTurning, String syncId, long deleteFlag, int revision) {

		// An index outside 0 to length minus one throws ArrayIndexOutOfBoundsException, and slots
		// that are never filled remain null.
		this.SyncReadingArray[i] = new SyncReading(readingId, bookId, fontSize, lastIndex,
				lastDateTime, lastTurning, syncId, deleteFlag, revision);
	}

}
