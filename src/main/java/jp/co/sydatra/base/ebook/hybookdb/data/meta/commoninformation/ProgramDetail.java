/*
 * Extends Program with per-copy detail: sync and shelf ids, author and publisher strings, set and
 * encrypt flags, base ISBN, item details, genre, description, series, translated title and
 * thumbnail path. It also records purchase, rental, delete, reading-limit, redownload-limit and
 * reservation state. All of it is plain getters and setters over private fields, and the inherited
 * Program fields and array merging work unchanged.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ProgramDetail extends Program {

	private String syncId;

	private int shelfId;

	/**
	 * publisherString and authorString are independent of the inherited Publisher object and
	 * author stores; setting one side does not update the other.
	 */
	private String publisherString;

	private String authorString;

	private boolean setFlag;

	private String baseIsbn;

	/**
	 * Kept apart from the inherited itemArray and itemList; getItemArray in Program never reads
	 * this field.
	 */
	private ItemDetail[] itemDetailArray;

	private Genre genre;

	private String description;

	private String series;

	private String translationOfTitle;

	private boolean encryptFlag;

	/**
	 * thumbnailPath is separate from the inherited thumbnailUrl, and neither is derived from the
	 * other.
	 */
	private String thumbnailPath;

	private long purchaseDate;

	private boolean rentalFlag;

	private boolean deleteFlag;

	/**
	 * readingLimit, redownloadLimit and their two notification dates are longs stored as given.
	 * readingLimitOver and redownloadLimitOver are set by callers and never computed from these
	 * values here, so a caller must keep them consistent.
	 */
	private long readingLimit;

	private long redownloadLimit;

	private long redownloadNotificationDate;

	private long readingNotificationDate;

	private boolean readingLimitOver;

	private boolean reservation;

	private boolean redownloadLimitOver;

	/**
	 * Starts itemDetailArray as a zero-length array, so getItemDetailArray returns non-null on a
	 * fresh object. It still becomes null if null is later passed to the setter.
	 */
	public ProgramDetail() {
		setItemDetailArray(new ItemDetail[0]);
	}

	public String getAuthorString() {
		return authorString;
	}

	public String getBaseIsbn() {
		return baseIsbn;
	}

	public String getDescription() {
		return description;
	}

	public Genre getGenre() {
		return genre;
	}

	/**
	 * Returns the stored array reference, not a copy, so writes into its slots change this object.
	 */
	public ItemDetail[] getItemDetailArray() {
		return itemDetailArray;
	}

	public String getPublisherString() {
		return publisherString;
	}

	public long getPurchaseDate() {
		return purchaseDate;
	}

	public long getReadingLimit() {
		return readingLimit;
	}

	public long getReadingNotificationDate() {
		return readingNotificationDate;
	}

	public long getRedownloadLimit() {
		return redownloadLimit;
	}

	public long getRedownloadNotificationDate() {
		return redownloadNotificationDate;
	}

	public String getSeries() {
		return series;
	}

	public int getShelfId() {
		return shelfId;
	}

	public String getSyncId() {
		return syncId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getTranslationOfTitle() {
		return translationOfTitle;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	public boolean isEncryptFlag() {
		return encryptFlag;
	}

	public boolean isReadingLimitOver() {
		return readingLimitOver;
	}

	public boolean isRedownloadLimitOver() {
		return redownloadLimitOver;
	}

	public boolean isRentalFlag() {
		return rentalFlag;
	}

	public boolean isReservation() {
		return reservation;
	}

	public boolean isSetFlag() {
		return setFlag;
	}

	public void setAuthorString(String authorString) {
		this.authorString = authorString;
	}

	public void setBaseIsbn(String baseIsbn) {
		this.baseIsbn = baseIsbn;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEncryptFlag(boolean encryptFlag) {
		this.encryptFlag = encryptFlag;
	}

	public void setGenre(Genre genre) {
		this.genre = genre;
	}

	public void setItemDetailArray(ItemDetail[] itemDetailArray) {
		this.itemDetailArray = itemDetailArray;
	}

	public void setPublisherString(String publisherString) {
		this.publisherString = publisherString;
	}

	public void setPurchaseDate(long purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public void setReadingLimit(long readingLimit) {
		this.readingLimit = readingLimit;
	}

	public void setReadingLimitOver(boolean readingLimitOver) {
		this.readingLimitOver = readingLimitOver;
	}

	public void setReadingNotificationDate(long readingNotificationDate) {
		this.readingNotificationDate = readingNotificationDate;
	}

	public void setRedownloadLimit(long redownloadLimit) {
		this.redownloadLimit = redownloadLimit;
	}

	public void setRedownloadLimitOver(boolean redownloadLimitOver) {
		this.redownloadLimitOver = redownloadLimitOver;
	}

	public void setRedownloadNotificationDate(long redownloadNotificationDate) {
		this.redownloadNotificationDate = redownloadNotificationDate;
	}

	public void setRentalFlag(boolean rentalFlag) {
		this.rentalFlag = rentalFlag;
	}

	public void setReservation(boolean reservation) {
		this.reservation = reservation;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public void setSetFlag(boolean setFlag) {
		this.setFlag = setFlag;
	}

	public void setShelfId(int shelfId) {
		this.shelfId = shelfId;
	}

	public void setSyncId(String syncId) {
		this.syncId = syncId;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setTranslationOfTitle(String translationOfTitle) {
		this.translationOfTitle = translationOfTitle;
	}

}
