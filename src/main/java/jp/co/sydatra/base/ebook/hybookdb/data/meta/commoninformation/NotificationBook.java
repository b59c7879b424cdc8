/*
 * Plain value holder for one book entry in a notification: item and title ids, display strings,
 * two prices, a thumbnail URL, an adult flag, and a notification type and date. Nothing is
 * validated or derived, so a new object holds null strings, zero numbers and false.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NotificationBook {

	private int notificationType;

	/**
	 * Kept as a long and returned unchanged; no unit or time zone is applied here.
	 */
	private long notificationDate;

	private String itemId;

	private String title;

	private String titleKana;

	private String titleId;

	/**
	 * volumes is stored as text; nothing here parses it into a number.
	 */
	private String volumes;

	/**
	 * price and priceExcludingTax are set separately and neither is computed from the other, so a
	 * caller that changes one has to set both to keep them consistent.
	 */
	private int price;

	private int priceExcludingTax;

	private String thumbnailUrl;

	private boolean adultFlag;

	private String author;

	/**
	 * The author getters sit among the field declarations but work like the other accessors,
	 * returning the stored value unchanged.
	 */
	public String getAuthor() {
		return author;
	}

	private String authorKana;

	public String getAuthorKana() {
		return authorKana;
	}

	private String publisher;

	private String publisherKana;

	public NotificationBook() {

	}

	public String getItemId() {
		return itemId;
	}

	public long getNotificationDate() {
		return notificationDate;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public int getPrice() {
		return price;
	}

	public int getPriceExcludingTax() {
		return priceExcludingTax;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublisherKana() {
		return publisherKana;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleId() {
		return titleId;
	}

	public String getTitleKana() {
		return titleKana;
	}

	public String getVolumes() {
		return volumes;
	}

	public boolean isAdultFlag() {
		return adultFlag;
	}

	public void setAdultFlag(boolean adultFlag) {
		this.adultFlag = adultFlag;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorKana(String authorKana) {
		this.authorKana = authorKana;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setNotificationDate(long notificationDate) {
		this.notificationDate = notificationDate;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPriceExcludingTax(int priceExcludingTax) {
		this.priceExcludingTax = priceExcludingTax;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setPublisherKana(String publisherKana) {
		this.publisherKana = publisherKana;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public void setTitleKana(String titleKana) {
		this.titleKana = titleKana;
	}

	public void setVolumes(String volumes) {
		this.volumes = volumes;
	}
}
