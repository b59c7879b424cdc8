/*
 * Reading subclass that adds a sync id, a delete flag and a revision to the inherited
 * reading-position data. The full constructor passes the six reading values to Reading_set and
 * then sets the three extra fields through its setters. SyncReadingArray creates its elements
 * through this constructor.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncReading extends Reading{
	
	/**
	 * Held as a long, unlike the boolean deleteFlag in SyncAnnotation, so callers pass and read a
	 * number here.
	 */
	private long deleteFlag;
	private int revision;
	private String syncId;
	
	
	public SyncReading(){
		
	}
	
	public SyncReading(int readingId, int bookId, double fontSize,
			long lastIndex, long lastDateTime, int lastTurning,String syncId, long deleteFlag, int revision){
		
		super.Reading_set(readingId, bookId, fontSize, lastIndex, lastDateTime, lastTurning);
		
		this.setSyncId(syncId);
		this.setDeleteFlag(deleteFlag);
		this.setRevision(revision);
		
	}

	public String getSyncId() {
		return syncId;
	}

	public void setSyncId(String syncId) {
		this.syncId = syncId;
	}

	
	public long getDeleteFlag() {
		return deleteFlag;
	}

	public int getRevision() {
		return revision;
	}

	
	public void setDeleteFlag(long deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	
	public void setRevision(int revision) {
		this.revision = revision;
	}
}
