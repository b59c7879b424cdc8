/*
 * Annotation subclass that carries four extra synchronisation values next to the inherited
 * annotation data. The full constructor first fills the inherited fields through Annotation_Add,
 * which also maps typeCode to a MarkType. It then stores programId, deleteFlag, revision and
 * bookSyncId through its own setters. SyncAnnotationArray builds its elements this way, while the
 * no-argument constructor leaves the four extra fields at Java defaults (null, false, 0, null).
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncAnnotation extends Annotation{

	private String programId;
	private boolean deleteFlag;
	private int revision;
	private String bookSyncId;

/**
 * Leaves every field at its default value, with markType already set to highlight by Annotation's
 * field initializer.
 */
public SyncAnnotation(){

}

	/** ##変数が追加された場合は新しく追加する **/
	public SyncAnnotation(int annotationId, int bookId, long startIndex,
			long endIndex, String body, String comment, String markColor,
			boolean bookmarkFlag,String syncId,String programId, boolean deleteFlag,
			int revision,String bookSyncId,int typeCode) {
		/** 親クラスのAddメソッドをコール */
		super.Annotation_Add(annotationId, bookId, startIndex, endIndex, body,
				comment, markColor, bookmarkFlag, syncId, typeCode);
		/**　保持情報の設定 */
		this.setProgramId(programId);
		this.setDeleteFlag(deleteFlag);
		this.setRevision(revision);
		this.setBookSyncId(bookSyncId);

	}

	/** ##変数が追加された場合は新しく追加する **/
	public String getBookSyncId() {
		return bookSyncId;
	}

	/** ##　変数が追加された場合は新しく追加する **/
	public String getProgramId() {
		return programId;
	}

	/** ##変数が追加された場合は新しく追加する **/
	public int getRevision() {
		return revision;
	}

	/** ##変数が追加された場合は新しく追加する **/
	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	/** ##変数が追加された場合は新しく追加する **/
	public void setBookSyncId(String bookSyncId) {
		this.bookSyncId = bookSyncId;
	}

	/** ##変数が追加された場合は新しく追加する **/
	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/** ##　変数が追加された場合は新しく追加する **/
	public void setProgramId(String programId) {
		this.programId = programId;
	}

	/** ##変数が追加された場合は新しく追加する **/
	public void setRevision(int revision) {
		this.revision = revision;
	}
}
