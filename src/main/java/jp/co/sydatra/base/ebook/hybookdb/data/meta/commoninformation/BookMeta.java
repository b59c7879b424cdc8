/*
 * Holds the metadata of one book as plain fields. Each field is set and read back one-for-one
 * through accessors, with no validation and no derived values, and the ProGuard annotations keep
 * the accessors under their own names.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class BookMeta {
	/**
	 * bookId is an int key kept apart from the string productId, salesId and titleId, and nothing
	 * in this class links them to each other.
	 */
	private int bookId;
	private String description;
	private int dataType;
	private int fileNum;
	/**
	 * pubDate is kept as text while purchaseDate is a long, and no conversion between the two
	 * forms happens here.
	 */
	private String pubDate;
	/**
	 * pubYearFlag is stored on its own; this class never reads pubDate to set it or the other way
	 * round.
	 */
	private boolean pubYearFlag;
	private String isbn;
	private int page;
	private String productId;
	private long purchaseDate;
	private String salesId;
	private int shelfId;
	private String title;
	private String titleId;
	/**
	 * purchaseDeviceType is an int and deviceTypeCode a long. Both are stored as given and read 0
	 * until set.
	 */
	private int purchaseDeviceType;
	private long deviceTypeCode;
	private String orderId;
	private String reviewId;
	private String syncId;

	/**
	 * The limit values and the matching Over flags are separate fields. Setting readingLimit or
	 * redownloadLimit does not update readingLimitOver or redownloadLimitOver, so a caller that
	 * changes a limit must also set the flag if it should change.
	 */
	private long redownloadLimit;
	private long readingLimit;
	private boolean redownloadLimitOver;
	private boolean readingLimitOver;
	/**
	 * The notification dates are plain longs that read 0 until set, and no check ties them to the
	 * limits.
	 */
	private long redownloadNotificationDate;
	private long readingNotificationDate;
    private boolean rentalFlag;
    /**
     * titleIndex, titleKana and volume are free-form strings kept next to title, and none of them
     * is derived from title here.
     */
    private String titleIndex;
    private String titleKana;
    private String volume;
    private boolean shared;
	/**
	 * titleNo is an int that is separate from the string titleId.
	 */
	private int titleNo;

	public int getBookId() {
		return this.bookId;
	}

	public int getDataType() {
		return this.dataType;
	}

	public String getDescription() {
		return this.description;
	}

	public long getDeviceTypeCode() {
		return this.deviceTypeCode;
	}

	public int getFileNum() {
		return this.fileNum;
	}

	public String getIsbn() {
		return this.isbn;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public int getPage() {
		return this.page;
	}

	public String getProductId() {
		return this.productId;
	}
	
	public String getPubDate() {
		return this.pubDate;
	}
		
	public long getPurchaseDate() {
		return this.purchaseDate;
	}
		
	public int getPurchaseDeviceType() {
		return this.purchaseDeviceType;
	}
	
	/**
	 * Returns the raw stored limit. Whether it is exceeded is reported separately by
	 * isReadingLimitOver and is not worked out from this value.
	 */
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

	public String getReviewId() {
		return this.reviewId;
	}

	public String getSalesId() {
		return this.salesId;
	}

	public int getShelfId() {
		return this.shelfId;
	}

	public String getSyncId() {
		return this.syncId;
	}

	public String getTitle() {
		return this.title;
	}

	public String getTitleId() {
		return this.titleId;
	}

	public String getTitleIndex() {
		return this.titleIndex;
	}

	public String getTitleKana() {
		return this.titleKana;
	}

	public int getTitleNo() {
		return this.titleNo;
	}

	public String getVolume() {
		return this.volume;
	}
	
	public boolean isPubYearFlag() {
		return this.pubYearFlag;
	}
		
	/**
	 * Returns the stored flag only; it is not recomputed from readingLimit or from any clock.
	 */
	public boolean isReadingLimitOver() {
		return this.readingLimitOver;
	}

	/**
	 * Returns the stored flag only; it is not recomputed from redownloadLimit.
	 */
	public boolean isRedownloadLimitOver() {
		return this.redownloadLimitOver;
	}

	public boolean isRentalFlag() {
		return this.rentalFlag;
	}

	public boolean isShared() {
		return this.shared;
	}

	public void setBookId(int book_id) {
		this.bookId = book_id;
	}

	public void setDataType(int data_type) {
		this.dataType = data_type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDeviceTypeCode(long deviceTypeCode) {
		this.deviceTypeCode = deviceTypeCode;
	}

	public void setFileNum(int file_num) {
		this.fileNum = file_num;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setProductId(String product_id) {
		this.productId = product_id;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
	
	public void setPubYearFlag(boolean pubYearFlag) {
		this.pubYearFlag = pubYearFlag;
	}
		
	public void setPurchaseDate(long purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public void setPurchaseDeviceType(int purchaseDeviceType) {
		this.purchaseDeviceType = purchaseDeviceType;
	}

	public void setReadingLimit(long readingLimit) {
		this.readingLimit = readingLimit;
	}

	/**
	 * Sets only the flag and leaves readingLimit as it was.
	 */
	public void setReadingLimitOver(boolean readingLimitOver) {
		this.readingLimitOver = readingLimitOver;
	}

	public void setReadingNotificationDate(long readingNotificationDate) {
		this.readingNotificationDate = readingNotificationDate;
	}

	public void setRedownloadLimit(long redownloadLimit) {
		this.redownloadLimit = redownloadLimit;
	}

	/**
	 * Sets only the flag and leaves redownloadLimit as it was.
	 */
	public void setRedownloadLimitOver(boolean redownloadLimitOver) {
		this.redownloadLimitOver = redownloadLimitOver;
	}

	public void setRedownloadNotificationDate(long redownloadNotificationDate) {
		this.redownloadNotificationDate = redownloadNotificationDate;
	}

	public void setRentalFlag(boolean rentalFlag) {
		this.rentalFlag = rentalFlag;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public void setSalesId(String sales_id) {
		this.salesId = sales_id;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public void setShelfId(int shelfId) {
		this.shelfId = shelfId;
	}

	public void setSyncId(String syncId) {
		this.syncId = syncId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public void setTitleIndex(String title_index) {
		this.titleIndex = title_index;
	}

	public void setTitleKana(String title_kana) {
		this.titleKana = title_kana;
	}

	public void setTitleNo(int title_no) {
		this.titleNo = title_no;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

}
