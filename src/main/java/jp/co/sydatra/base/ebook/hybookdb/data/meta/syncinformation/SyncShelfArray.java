/*
 * Fixed-size array of SyncShelf objects, filled by index and exposed through the public field.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncShelfArray {
	public SyncShelf[] SyncShelfArray;

	public SyncShelfArray(int index){
		this.SyncShelfArray = new SyncShelf[index];
	}

	public void SyncShelfArray_Add(int i, int shelfId, int index, String name,
			int bookCount, boolean syncFlag, String syncId, long updateDate,
			int revision) {

		// i must lie within the array bounds, and slots that are never written stay null.
		this.SyncShelfArray[i] = new SyncShelf(shelfId, index, name,
				bookCount, syncFlag, syncId, updateDate, revision);
	}

}
