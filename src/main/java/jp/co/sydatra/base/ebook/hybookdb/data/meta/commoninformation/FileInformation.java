/*
 * Describes one downloadable file: its format id and version, size, path, download task state and
 * a set of URLs. URLs arrive either as a whole array through setUrlArray or one at a time through
 * addUrl, and getUrlArray chooses between the two sources.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;
import java.util.Iterator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class FileInformation {

	private double formatVersion;

	private int formatId;

	private long fileSize;

	private String path;

	private String downloadTaskId;

	private int downloadStatus;

	private String[] urlArray;

	/**
	 * urlList is created lazily by addUrl and is kept apart from urlArray; neither one is ever
	 * copied into the other.
	 */
	private ArrayList urlList;

	public FileInformation(){

		// Starting with an empty array makes getUrlArray fall back to urlList until a non-empty
		// array is set.
		this.setUrlArray(new String[0]);
	}

	public void addUrl(String url) {

		if(this.urlList == null) {

			this.urlList = new ArrayList();
		}

		this.urlList.add(url);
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

	public long getFileSize() {
		return fileSize;
	}

	public int getFormatId() {
		return formatId;
	}

	public double getFormatVersion() {
		return formatVersion;
	}

	public String getPath() {
		return path;
	}

	public String[] getUrlArray() {

		String[] url_array;
		// A non-empty urlArray wins and the same array object is returned. For example, after
		// addUrl("a") and addUrl("b") with only the default empty array, the else branch builds a
		// new array {"a","b"} in insertion order.
		if(this.urlArray != null && this.urlArray.length > 0) {

			url_array = this.urlArray;
		}
		else {
			// 配列が空の場合は addUrl で追加された URL から作る
			url_array = new String[this.urlList.size()];
			int i = 0;
			Iterator ite = this.urlList.iterator();
			while(ite.hasNext()) {
				url_array[i] = (String)ite.next();
				++i;
			}
		}
		return url_array;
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

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	public void setFormatVersion(double formatVersion) {
		this.formatVersion = formatVersion;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUrlArray(String[] urlArray) {
		this.urlArray = urlArray;
	}
}
