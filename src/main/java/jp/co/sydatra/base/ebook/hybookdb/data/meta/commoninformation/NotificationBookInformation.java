/*
 * Holds one page of notification books: a hit count, a next value and the books added so far. The
 * book list is created on the first addBook.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NotificationBookInformation {

	/**
	 * Stored as given and not derived from the size of bookArray, so the two can differ.
	 */
	private int hitcount;

	private String next;

	private ArrayList bookArray;

	public NotificationBookInformation() {

	}

	public void addBook(NotificationBook book) {
		if (bookArray == null) {
			bookArray = new ArrayList();
		}
		bookArray.add(book);
	}

	public ArrayList getBookArray() {
		return bookArray;
	}

	public int getHitcount() {
		return hitcount;
	}

	public String getNext() {
		return next;
	}

	public void setBookArray(ArrayList bookArray) {
		this.bookArray = bookArray;
	}

	public void setHitcount(int hitcount) {
		this.hitcount = hitcount;
	}

	public void setNext(String next) {
		this.next = next;
	}
}
