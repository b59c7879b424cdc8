/*
 * Describes one program: ids, title and titleKana, publisher, publication date data, thumbnail,
 * wish-list and adult flags, rating, volume and title numbering, plus its authors and items.
 * Authors and items each have two stores: an array set through a setter and a list grown by add
 * calls. The array getters merge these by preferring the list.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Program {

	private int bookId;

	private String programId;

	private int programType;

	private String title;

	private String titleKana;

	/**
	 * Returned by getAuthorArray only while authorList is null or empty.
	 */
	private Author[] authorArray;

	private Publisher publisher;

	/**
	 * pubDate is a long and pubDateString a separate String, and neither is derived from the
	 * other. pubYearFlag is stored apart from both.
	 */
	private long pubDate;

	private String pubDateString;

	private boolean pubYearFlag;

	private String thumbnailUrl;

	private boolean wishListFlag;

	private String shelfSyncId;

	private int rating;

	private String volumes;

	private String titleId;

	private int titleNo;

	private Item[] itemArray;

	private boolean adultFlag;

	/**
	 * Created on the first addItem. Once it holds an element, getItemArray ignores itemArray.
	 */
	private ArrayList itemList;

	private ArrayList authorList;

	public Program() {
	}

	public void addAuthor(Author author) {
		if (authorList == null) {
			authorList = new ArrayList();
		}
		authorList.add(author);
	}

	public void addItem(Item item) {
		if (itemList == null) {
			itemList = new ArrayList();
		}
		itemList.add(item);
	}

	/**
	 * Builds a new array from authorList when the list holds anything; otherwise it returns the
	 * stored authorArray reference itself, which may be null. For example, setAuthorArray with one
	 * author a followed by addAuthor(b) makes this return just [b], since the list wins over the
	 * array.
	 */
	public Author[] getAuthorArray() {
		Author[] aArray = authorArray;
		if ((authorList != null) && (authorList.size() > 0)) {
			aArray = (Author[]) authorList.toArray(new Author[authorList.size()]);
		}
		return aArray;
	}

	public int getBookId() {
		return bookId;
	}

	/**
	 * Follows the same rule as getAuthorArray: a non-empty itemList gives a fresh array on each
	 * call, and otherwise the stored itemArray is returned.
	 */
	public Item[] getItemArray() {
		Item[] iArray = itemArray;
		if ((itemList != null) && (itemList.size() > 0)) {
			iArray = (Item[]) itemList.toArray(new Item[itemList.size()]);
		}
		return iArray;
	}

	public String getProgramId() {
		return programId;
	}

	public int getProgramType() {
		return programType;
	}

	public long getPubDate() {
		return pubDate;
	}

	public String getPubDateString() {
		return pubDateString;
	}

	public Publisher getPublisher() {
		return publisher;
	}

	public int getRating() {
		return rating;
	}

	public String getShelfSyncId() {
		return shelfSyncId;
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

	public int getTitleNo() {
		return titleNo;
	}

	public String getVolumes() {
		return volumes;
	}

	public boolean isAdultFlag() {
		return adultFlag;
	}

	public boolean isPubYearFlag() {
		return pubYearFlag;
	}

	public boolean isWishListFlag() {
		return wishListFlag;
	}

	public void setAdultFlag(boolean adultFlag) {
		this.adultFlag = adultFlag;
	}

	public void setAuthorArray(Author[] authorArray) {
		this.authorArray = authorArray;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setItemArray(Item[] itemArray) {
		this.itemArray = itemArray;
	}

	public void setProgramId(String str) {
		programId = str;
	}

	public void setProgramType(int programType) {
		this.programType = programType;
	}

	public void setPubDate(long pubDate) {
		this.pubDate = pubDate;
	}

	public void setPubDateString(String str) {
		this.pubDateString = str;
	}

	public void setPubYearFlag(boolean pubYearFlag) {
		this.pubYearFlag = pubYearFlag;
	}

	public void setPublisher(Publisher publisher) {
		this.publisher = publisher;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setShelfSyncId(String shelfSyncId) {
		this.shelfSyncId = shelfSyncId;
	}

	public void setThumbnailUrl(String str) {
		thumbnailUrl = str;
	}

	public void setTitle(String str) {
		title = str;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public void setTitleKana(String titleKana) {
		this.titleKana = titleKana;
	}

	public void setTitleNo(int titleNo) {
		this.titleNo = titleNo;
	}

	public void setVolumes(String volumes) {
		this.volumes = volumes;
	}

	public void setWishListFlag(boolean wishListFlag) {
		this.wishListFlag = wishListFlag;
	}
}
