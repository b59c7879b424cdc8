/*
 * Book record for the library view. It holds identifiers and bibliographic text with kana
 * readings, a rating, thumbnail path and size, download and new-arrival flags, sort keys for add
 * order, reading order and genre, shelf placement, display mode, download status and purchase
 * device. Book_set fills all twenty-three fields in one call through the setters, and the class
 * has no explicit constructor. As a Parcelable it writes the fields in writeToParcel, and
 * BookCreator, exposed as CREATOR, reads them back in the same order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/** ##　Book格納情報　**/
@Keep
@KeepPublicClassMembers

public class Book implements Parcelable {
	public static final Parcelable.Creator CREATOR = new BookCreator();

	/**
	 * Fields are package-private so BookCreator can assign them directly while rebuilding a Book
	 * from a Parcel.
	 */
	int shelfIndex;
	
	int bookId;
	String title;
	String titleKana;
	String author;
	String authorKana;
	String publisher;
	String publisherKana;
	int rate;
	boolean downloaded;
	boolean newArrival;
	/**
	 * addOrderIndex and readingOrderIndex are numeric sort keys written with writeLong, whereas
	 * genreOrderIndex is a String.
	 */
	long addOrderIndex;
	long readingOrderIndex;
	String genreOrderIndex;

	/** ## Thumbnailの格納 */
	String thumbnailPath;
	int thumbnailHeight;
	int thumbnailWidth;
	
	int shelfId;
	int bookShelfId;
	int	shelfPosition;

	int	displayMode;
	
	int downloadStatus;
	int purchaseDevice;

	/** ## 保持情報の設定 */
	public void Book_set(int shelf_index ,int book_id, String title, String title_kana,
			String author, String author_kana, String publisher,
			String publisher_kana, int rate, String thumbnail_path,
			int thumbnail_height, int thumbnail_width, boolean downloaded,
			boolean new_arrival, long add_order_index, long reading_order_index,
			String genre_order_index, int shelf_id, int book_shelf_id,
			int shelf_position,int display_mode ,int download_status ,int purchase_device) {

		// Parameters arrive in the same order as the parcel layout, from shelf_index to
		// purchase_device, and every one is stored as given with no check or conversion.
		this.setShelfIndex(shelf_index);
		this.setBookId(book_id);
		this.setTitle(title);
		this.setTitleKana(title_kana);
		this.setAuthor(author);
		this.setAuthorKana(author_kana);
		this.setPublisher(publisher);
		this.setPublisherKana(publisher_kana);
		this.setRate(rate);
		this.setThumbnailPath(thumbnail_path);
		this.setThumbnailHeight(thumbnail_height);
		this.setThumbnailWidth(thumbnail_width);
		this.setDownloaded(downloaded);
		this.setNewArrival(new_arrival);
		this.setAddOrderIndex(add_order_index);
		this.setReadingOrderIndex(reading_order_index);
		this.setGenreOrderIndex(genre_order_index);
		this.setShelfId(shelf_id);
		this.setBookShelfId(book_shelf_id);
		this.setShelfPosition(shelf_position);
		this.setDisplayMode(display_mode);
		
		this.setDownloadStatus(download_status);
		this.setPurchaseDevice(purchase_device);
	}

	/**
	 * Returning 0 tells Parcel that no file descriptors are flattened into this object.
	 */
	public int describeContents() {
		return 0;
	}

	public long getAddOrderIndex() {
		return addOrderIndex;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorKana() {
		return authorKana;
	}

	public int getBookId() {
		return bookId;
	}
	public int getBookShelfId() {
		return bookShelfId;
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public String getGenreOrderIndex() {
		return genreOrderIndex;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublisherKana() {
		return publisherKana;
	}

	public int getPurchaseDevice() {
		return purchaseDevice;
	}

	public int getRate() {
		return rate;
	}

	public long getReadingOrderIndex() {
		return readingOrderIndex;
	}

	public int getShelfId() {
		return shelfId;
	}

	public int getShelfIndex() {
		return shelfIndex;
	}

	public int getShelfPosition() {
		return shelfPosition;
	}
	public int getThumbnailHeight() {
		return thumbnailHeight;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	public String getTitle() {
		return title;
	}
	public String getTitleKana() {
		return titleKana;
	}

	public boolean isDownloaded() {
		return downloaded;
	}
	public boolean isNewArrival() {
		return newArrival;
	}
	public void setAddOrderIndex(long addOrderIndex) {
		this.addOrderIndex = addOrderIndex;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setAuthorKana(String authorKana) {
		this.authorKana = authorKana;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	public void setBookShelfId(int bookShelfId) {
		this.bookShelfId = bookShelfId;
	}
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
	public void setGenreOrderIndex(String genreOrderIndex) {
		this.genreOrderIndex = genreOrderIndex;
	}
	public void setNewArrival(boolean newArrival) {
		this.newArrival = newArrival;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public void setPublisherKana(String publisherKana) {
		this.publisherKana = publisherKana;
	}
	public void setPurchaseDevice(int purchaseDevice) {
		this.purchaseDevice = purchaseDevice;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public void setReadingOrderIndex(long readingOrderIndex) {
		this.readingOrderIndex = readingOrderIndex;
	}
	public void setShelfId(int shelfId) {
		this.shelfId = shelfId;
	}
	public void setShelfIndex(int shelfIndex) {
		this.shelfIndex = shelfIndex;
	}
	public void setShelfPosition(int shelfPosition) {
		this.shelfPosition = shelfPosition;
	}
	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleKana(String titleKana) {
		this.titleKana = titleKana;
	}
	
	/**
	 * This write order is the contract with BookCreator.createFromParcel: 23 values, with ints,
	 * strings and longs interleaved. Adding a field means adding a write here and a read at the
	 * same position there. Otherwise every following read picks up a value of the wrong field or
	 * type.
	 */
	public void writeToParcel(Parcel out, int flag){
		out.writeInt(shelfIndex);
		out.writeInt(bookId);
		// Strings may be null, since Parcel.writeString and readString carry a null value through
		// unchanged.
		out.writeString(title);
		out.writeString(titleKana);
		out.writeString(author);
		out.writeString(authorKana);
		out.writeString(publisher);
		out.writeString(publisherKana);
		out.writeInt(rate);
		out.writeString(thumbnailPath);
		out.writeInt(thumbnailHeight);
		out.writeInt(thumbnailWidth);
		// Booleans travel as 1 or 0 because writeInt is used, and the reader maps only 1 to true.
		out.writeInt(downloaded ? 1 : 0);
		out.writeInt(newArrival ? 1 : 0);
		out.writeLong(addOrderIndex);
		out.writeLong(readingOrderIndex);
		out.writeString(genreOrderIndex);
		out.writeInt(shelfId);
		out.writeInt(bookShelfId);
		out.writeInt(shelfPosition);
		out.writeInt(displayMode);
		out.writeInt(downloadStatus);
		out.writeInt(purchaseDevice);
	}
}
