package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Item {

	private String itemId;

	private int rating;

	/**
	 * priceList and priceArray are separate sources; setPriceArray never clears priceList.
	 */
	private ArrayList priceList;

	private int ratingCount;

	private long fileSize;

	private boolean free;

	private Price[] priceArray;

	private boolean campaignFlag;

	private boolean boughtFlag;

	private int itemType;

	private String releaseDate;

	private boolean traceZoomFlag;

	private boolean readerFlag;

	private boolean reservation;

	/**
	 * Starting with an empty array makes getPriceArray return a zero-length array, not null, when
	 * nothing has been set.
	 */
	public Item() {
		this.setPriceArray(new Price[0]);
	}

	/**
	 * Creates the list on first use; prices only accumulate, since nothing here removes them.
	 */
	public void addPrice(Price price) {

		if(this.priceList == null) {

			this.priceList = new ArrayList();
		}

		this.priceList.add(price);
	}

	/**
	 * @return fileSize を戻します。
	 */
	public long getFileSize() {
		return fileSize;
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * @return itemType を戻します。
	 */
	public int getItemType() {
		return this.itemType;
	}

	/**
	 * Prices from addPrice take precedence. If the list has any entry, a new array is built from
	 * it in insertion order and priceArray is ignored; otherwise the stored priceArray itself is
	 * returned. For example, after setPriceArray({p1}) then addPrice(p2), the result is {p2}.
	 */
	public Price[] getPriceArray() {

		Price[] price_array;
		if(this.priceList != null && this.priceList.size() > 0) {

			price_array = (Price[])(this.priceList.toArray(new Price[this.priceList.size()]));
		}
		else {
			price_array = this.priceArray;
		}
		return price_array;
	}

	/**
	 * @return rating を戻します。
	 */
	public int getRating() {
		return rating;
	}

	/**
	 * @return ratingCount を戻します。
	 */
	public int getRatingCount() {
		return ratingCount;
	}

	/**
	 * @return release_date を戻します。
	 */
	public String getReleaseDate() {
		return this.releaseDate;
	}

	/**
	 * @return boughtFlag を戻します。
	 */
	public boolean isBoughtFlag() {
		return boughtFlag;
	}

	/**
	 * @return campaign_flag を戻します。
	 */
	public boolean isCampaignFlag() {
		return this.campaignFlag;
	}

	public boolean isFree() {
		return free;
	}

	/**
	 * @return readerFlag を戻します。
	 */
	public boolean isReaderFlag() {
		return this.readerFlag;
	}

	/**
	 * @return reservation を戻します。
	 */
	public boolean isReservation() {
		return this.reservation;
	}

	/**
	 * @return traceZoomFlag を戻します。
	 */
	public boolean isTraceZoomFlag() {
		return this.traceZoomFlag;
	}

	/**
	 * @param boughtFlag boughtFlag を設定。
	 */
	public void setBoughtFlag(boolean boughtFlag) {
		this.boughtFlag = boughtFlag;
	}

	/**
	 * @param campaign_flag campaign_flag を設定。
	 */
	public void setCampaignFlag(boolean campaign_flag) {
		this.campaignFlag = campaign_flag;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @param free free を設定。
	 */
	public void setFree(boolean free) {
		this.free = free;
	}

	/**
	 * @param item_id item_id を設定。
	 */
	public void setItemId(String item_id) {
		this.itemId = item_id;
	}

	/**
	 * @param item_kind item_kind を設定。
	 */
	public void setItemType(int item_kind) {
		this.itemType = item_kind;
	}

	/**
	 * @param priceArray priceArray を設定。
	 */
	public void setPriceArray(Price[] priceArray) {
		this.priceArray = priceArray;
	}

	/**
	 * @param rating rating を設定。
	 */
	public void setRating(int rating) {
		this.rating = rating;
	}

	/**
	 * @param ratingCount ratingCount を設定。
	 */
	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}

	/**
	 * @param readerFlag readerFlag を設定。
	 */
	public void setReaderFlag(boolean readerFlag) {
		this.readerFlag = readerFlag;
	}

	/**
	 * @param release_date release_date を設定。
	 */
	public void setReleaseDate(String release_date) {
		this.releaseDate = release_date;
	}

	/**
	 * @param reservation reservation を設定。
	 */
	public void setReservation(boolean reservation) {
		this.reservation = reservation;
	}

	/**
	 * @param traceZoomFlag traceZoomFlag を設定。
	 */
	public void setTraceZoomFlag(boolean traceZoomFlag) {
		this.traceZoomFlag = traceZoomFlag;
	}
}
