/*
 * Shelf subclass that adds a sync flag, sync id, update date and revision. Its full constructor
 * sets the four inherited shelf values through inherited setters and then sets its own four
 * fields. SyncShelfArray creates its elements this way.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncShelf extends Shelf{

	private boolean syncFlag;
	private String syncId;
	private long updateDate;
	private int revision;


	public SyncShelf(){

	}
	public SyncShelf(int shelfId, int index, String name, int bookCount,
			boolean syncFlag, String syncId, long updateDate, int revision){

		// Unlike SyncAnnotation and SyncReading, no bulk setter of the parent is called here; each
		// inherited value goes through its own setter.
		this.setShelfId(shelfId);
		this.setIndex(index);
		this.setName(name);
		this.setBookCount(bookCount);
		this.setSyncFlag(syncFlag);
		this.setSyncId(syncId);
		this.setUpdateDate(updateDate);
		this.setRevision(revision);

	}

	public int getRevision() {
		return revision;
	}
	public String getSyncId() {
		return syncId;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public boolean isSyncFlag() {
		return syncFlag;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public void setSyncFlag(boolean syncFlag) {
		this.syncFlag = syncFlag;
	}

	public void setSyncId(String syncId) {
		this.syncId = syncId;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}
}
