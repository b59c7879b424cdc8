package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BookAttribute {

	private int attributeId;

	private String path;

	private double formatVersion;

	private int format;

	private long fileSize;

	private int bookId;

	private String downloadTaskId;

	private int downloadStatus;

	/**
	 * Not null after construction unless null is passed to the setter; the setter keeps the
	 * caller's array, so later edits to it show through here.
	 */
	private String[] downloadUrlArray;

	private boolean encryptFlag;

	private int fileIndex;

	public BookAttribute(){

		// start with an empty array instead of null
		this.setDownloadUrlArray(new String[0]);
	}

	/**
	 * @return attributeId を戻します。
	 */
	public int getAttributeId() {
		return attributeId;
	}
	/**
	 * @return bookId を戻します。
	 */
	public int getBookId() {
		return bookId;
	}
	/**
	 * @return downloadStatus を戻します。
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}
	/**
	 * @return downloadTaskId を戻します。
	 */
	public String getDownloadTaskId() {
		return downloadTaskId;
	}
	/**
	 * @return downloadUrlArray を戻します。
	 */
	public String[] getDownloadUrlArray() {
		return downloadUrlArray;
	}

	/**
	 * @return fileIndex を戻します。
	 */
	public int getFileIndex() {
		return fileIndex;
	}

	public long getFileSize() {
		return fileSize;
	}
	public int getFormat() {
		return format;
	}
	public double getFormatVersion() {
		return formatVersion;
	}
	public String getPath() {
		return path;
	}

	/**
	 * @return encryptFlag を戻します。
	 */
	public boolean isEncryptFlag() {
		return encryptFlag;
	}

	/**
	 * @param attributeId attributeId を設定。
	 */
	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}
	/**
	 * @param bookId bookId を設定。
	 */
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	/**
	 * @param downloadStatus downloadStatus を設定。
	 */
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	/**
	 * @param downloadTaskId downloadTaskId を設定。
	 */
	public void setDownloadTaskId(String downloadTaskId) {
		this.downloadTaskId = downloadTaskId;
	}
	/**
	 * @param downloadUrlArray downloadUrlArray を設定。
	 */
	public void setDownloadUrlArray(String[] downloadUrlArray) {
		this.downloadUrlArray = downloadUrlArray;
	}

	/**
	 * @param encryptFlag encryptFlag を設定。
	 */
	public void setEncryptFlag(boolean encryptFlag) {
		this.encryptFlag = encryptFlag;
	}

	/**
	 * @param fileIndex fileIndex を設定。
	 */
	public void setFileIndex(int fileIndex) {
		this.fileIndex = fileIndex;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setFormat(int format) {
		this.format = format;
	}

	public void setFormatVersion(double format_version) {
		this.formatVersion = format_version;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Leaves this object untouched and only converts a list to a new String[] of the same size and
	 * order, e.g. ["a","b"] gives {"a","b"}. An empty list gives a zero-length array, null
	 * elements stay null, and any non-String element throws ClassCastException.
	 */
	public String[] setStringArray(ArrayList list){
		String[] array = new String[list.size()];
		for(int i = 0; i < array.length; i++){
			array[i] = (String)list.get(i);
		}
		return array;
	}
}
