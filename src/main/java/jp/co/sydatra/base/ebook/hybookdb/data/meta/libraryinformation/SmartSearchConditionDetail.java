package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import java.util.ArrayList;
import java.util.Arrays;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * スマートブックシェルフの詳細情報
 */
@Keep
@KeepPublicClassMembers
public class SmartSearchConditionDetail {
	/**
	 * The purchase, reading and download groups share one shape: two long values plus Y, M, W and
	 * D ints. Reading adds readingN, and download also has the downloaded flag. All numbers start
	 * at 0 and downloaded starts false.
	 */
	private long purchase;

	private long purchaseA;

	private int purchaseY;

	private int purchaseM;

	private int purchaseW;

	private int purchaseD;

	/**
	 * The array fields start empty, not null, so callers and toString see [] by default. The
	 * setters accept null, and toString then prints "null" for that field.
	 */
	private String[] author = new String[0];

	private String[] title = new String[0];

	private String[] shelf = new String[0];

	private int type;

	private long reading;

	private long readingA;

	private int readingY;

	private int readingM;

	private int readingW;

	private int readingD;

	private int readingN;

	private boolean downloaded;

	private long download;

	private long downloadA;

	private int downloadY;

	private int downloadM;

	private int downloadW;

	private int downloadD;

	private int rating;

	private String[] tag = new String[0];

	private String[] genre = new String[0];

	private String[] publisher = new String[0];

	/**
	 * @return author
	 */
	public String[] getAuthor() {
		// The array getters return the internal array itself, and the array setters keep the
		// caller's array. Either side can change the other's contents.
		return this.author;
	}

	/**
	 * @return download
	 */
	public long getDownload() {
		return this.download;
	}

	/**
	 * @return downloadA
	 */
	public long getDownloadA() {
		return this.downloadA;
	}

	/**
	 * @return downloadD
	 */
	public int getDownloadD() {
		return this.downloadD;
	}

	/**
	 * @return downloadM
	 */
	public int getDownloadM() {
		return this.downloadM;
	}

	/**
	 * @return downloadW
	 */
	public int getDownloadW() {
		return this.downloadW;
	}

	/**
	 * @return downloadY
	 */
	public int getDownloadY() {
		return this.downloadY;
	}

	/**
	 * @return genre
	 */
	public String[] getGenre() {
		return this.genre;
	}

	/**
	 * @return publisher
	 */
	public String[] getPublisher() {
		return this.publisher;
	}

	/**
	 * @return purchase
	 */
	public long getPurchase() {
		return this.purchase;
	}

	/**
	 * @return purchaseA
	 */
	public long getPurchaseA() {
		return this.purchaseA;
	}

	/**
	 * @return purchaseD
	 */
	public int getPurchaseD() {
		return this.purchaseD;
	}

	/**
	 * @return purchaseM
	 */
	public int getPurchaseM() {
		return this.purchaseM;
	}

	/**
	 * @return purchaseW
	 */
	public int getPurchaseW() {
		return this.purchaseW;
	}

	/**
	 * @return purchaseY
	 */
	public int getPurchaseY() {
		return this.purchaseY;
	}

	/**
	 * @return rating
	 */
	public int getRating() {
		return this.rating;
	}

	/**
	 * @return reading
	 */
	public long getReading() {
		return this.reading;
	}

	/**
	 * @return readingA
	 */
	public long getReadingA() {
		return this.readingA;
	}

	/**
	 * @return readingD
	 */
	public int getReadingD() {
		return this.readingD;
	}

	/**
	 * @return readingM
	 */
	public int getReadingM() {
		return this.readingM;
	}

	/**
	 * @return readingN
	 */
	public int getReadingN() {
		return this.readingN;
	}

	/**
	 * @return readingW
	 */
	public int getReadingW() {
		return this.readingW;
	}

	/**
	 * @return readingY
	 */
	public int getReadingY() {
		return this.readingY;
	}

	/**
	 * @return shelf
	 */
	public String[] getShelf() {
		return this.shelf;
	}

	/**
	 * @return tag
	 */
	public String[] getTag() {
		return this.tag;
	}

	/**
	 * @return title
	 */
	public String[] getTitle() {
		return this.title;
	}

	/**
	 * @return type
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * @return downloaded
	 */
	public boolean isDownloaded() {
		return this.downloaded;
	}

	/**
	 * @param author セットする author
	 */
	public void setAuthor(String[] author) {
		this.author = author;
	}

	/**
	 * @param download セットする download
	 */
	public void setDownload(long download) {
		this.download = download;
	}

	/**
	 * @param downloadA セットする downloadA
	 */
	public void setDownloadA(long downloadA) {
		this.downloadA = downloadA;
	}

	/**
	 * @param downloadD セットする downloadD
	 */
	public void setDownloadD(int downloadD) {
		this.downloadD = downloadD;
	}

	/**
	 * @param downloadM セットする downloadM
	 */
	public void setDownloadM(int downloadM) {
		this.downloadM = downloadM;
	}

	/**
	 * @param downloadW セットする downloadW
	 */
	public void setDownloadW(int downloadW) {
		this.downloadW = downloadW;
	}

	/**
	 * @param downloadY セットする downloadY
	 */
	public void setDownloadY(int downloadY) {
		this.downloadY = downloadY;
	}

	/**
	 * @param downloaded セットする downloaded
	 */
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	/**
	 * @param genre セットする genre
	 */
	public void setGenre(String[] genre) {
		this.genre = genre;
	}

	/**
	 * @param publisher セットする publisher
	 */
	public void setPublisher(String[] publisher) {
		this.publisher = publisher;
	}

	/**
	 * @param purchase セットする purchase
	 */
	public void setPurchase(long purchase) {
		this.purchase = purchase;
	}

	/**
	 * @param purchaseA セットする purchaseA
	 */
	public void setPurchaseA(long purchaseA) {
		this.purchaseA = purchaseA;
	}

	/**
	 * @param purchaseD セットする purchaseD
	 */
	public void setPurchaseD(int purchaseD) {
		this.purchaseD = purchaseD;
	}

	/**
	 * @param purchaseM セットする purchaseM
	 */
	public void setPurchaseM(int purchaseM) {
		this.purchaseM = purchaseM;
	}

	/**
	 * @param purchaseW セットする purchaseW
	 */
	public void setPurchaseW(int purchaseW) {
		this.purchaseW = purchaseW;
	}

	/**
	 * @param purchaseY セットする purchaseY
	 */
	public void setPurchaseY(int purchaseY) {
		this.purchaseY = purchaseY;
	}

	/**
	 * @param rating セットする rating
	 */
	public void setRating(int rating) {
		this.rating = rating;
	}

	/**
	 * @param reading セットする reading
	 */
	public void setReading(long reading) {
		this.reading = reading;
	}

	/**
	 * @param readingA セットする readingA
	 */
	public void setReadingA(long readingA) {
		this.readingA = readingA;
	}

	/**
	 * @param readingD セットする readingD
	 */
	public void setReadingD(int readingD) {
		this.readingD = readingD;
	}

	/**
	 * @param readingM セットする readingM
	 */
	public void setReadingM(int readingM) {
		this.readingM = readingM;
	}

	/**
	 * @param readingN セットする readingN
	 */
	public void setReadingN(int readingN) {
		this.readingN = readingN;
	}

	/**
	 * @param readingW セットする readingW
	 */
	public void setReadingW(int readingW) {
		this.readingW = readingW;
	}

	/**
	 * @param readingY セットする readingY
	 */
	public void setReadingY(int readingY) {
		this.readingY = readingY;
	}

	/**
	 * @param shelf セットする shelf
	 */
	public void setShelf(String[] shelf) {
		this.shelf = shelf;
	}

	/**
	 * ArrayListをStringの配列に変換する
	 */
	public String[] setStringArray(ArrayList list) {
		// Only converts; nothing is stored, and the result must go to a setter such as setAuthor
		// or setTag. Null elements are kept as null, a non-String element throws
		// ClassCastException, and an empty list gives an empty array.
		String[] stringArray = new String[list.size()];
		for (int i = 0; i < stringArray.length; i++) {
			stringArray[i] = (String) list.get(i);
		}
		return stringArray;
	}

	/**
	 * @param tag セットする tag
	 */
	public void setTag(String[] tag) {
		this.tag = tag;
	}

	/**
	 * @param title セットする title
	 */
	public void setTitle(String[] title) {
		this.title = title;
	}

	/**
	 * @param type セットする type
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Output order differs from declaration order. For example, purchaseD comes before
		// purchaseY, and readingN sits between readingD and readingM. A new field shows up here
		// only if it is appended by hand.
		StringBuffer sb = new StringBuffer();
		sb.append("purchase:").append(this.purchase);
		sb.append(", purchaseA:").append(this.purchaseA);
		sb.append(", purchaseD:").append(this.purchaseD);
		sb.append(", purchaseM:").append(this.purchaseM);
		sb.append(", purchaseW:").append(this.purchaseW);
		sb.append(", purchaseY:").append(this.purchaseY);
		// Arrays.toString prints each element, for example [a, b], and prints "null" for a null
		// array instead of throwing.
		sb.append(", author:").append(Arrays.toString(this.author));
		sb.append(", title:").append(Arrays.toString(this.title));
		sb.append(", shelf:").append(Arrays.toString(this.shelf));
		sb.append(", type:").append(this.type);
		sb.append(", reading:").append(this.reading);
		sb.append(", readingA:").append(this.readingA);
		sb.append(", readingD:").append(this.readingD);
		sb.append(", readingN:").append(this.readingN);
		sb.append(", readingM:").append(this.readingM);
		sb.append(", readingW:").append(this.readingW);
		sb.append(", readingY:").append(this.readingY);
		sb.append(", downloaded:").append(this.downloaded);
		sb.append(", download:").append(this.download);
		sb.append(", downloadA:").append(this.downloadA);
		sb.append(", downloadD:").append(this.downloadD);
		sb.append(", downloadM:").append(this.downloadM);
		sb.append(", downloadW:").append(this.downloadW);
		sb.append(", downloadY:").append(this.downloadY);
		sb.append(", rating:").append(this.rating);
		sb.append(", tag:").append(Arrays.toString(this.tag));
		sb.append(", genre:").append(Arrays.toString(this.genre));
		sb.append(", publisher:").append(Arrays.toString(this.publisher));
		return sb.toString();
	}
}
