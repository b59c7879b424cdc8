/*
 * Rebuilds a Book from a Parcel by reading the twenty-three values in the order Book.writeToParcel
 * writes them. It assigns the package-private fields directly instead of calling the setters.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

/** ## Book格納情報　**/
final class BookCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel in){
	
		Book book = new Book();

		book.shelfIndex = in.readInt();
		
		book.bookId = in.readInt();
		book.title = in.readString();
		book.titleKana = in.readString();
		book.author = in.readString();
		book.authorKana = in.readString();
		book.publisher = in.readString();
		book.publisherKana = in.readString();

		book.rate = in.readInt();
		book.thumbnailPath = in.readString();
		book.thumbnailHeight = in.readInt();
		book.thumbnailWidth = in.readInt();
		// Any int other than 1, including 0 and unexpected values, becomes false.
		book.downloaded = in.readInt() == 1 ? true : false;
		book.newArrival = in.readInt() == 1 ? true : false;

		book.addOrderIndex = in.readLong();
		book.readingOrderIndex = in.readLong();
		book.genreOrderIndex = in.readString();
		book.shelfId = in.readInt();
		book.bookShelfId = in.readInt();
		book.shelfPosition = in.readInt();
		book.displayMode = in.readInt();
		book.downloadStatus = in.readInt();
		book.purchaseDevice = in.readInt();

		/** ## readString();の順番順に並べて入れること formatが一緒では復元できない Bookのwriteについて確認  */
		return book;

	}

	/**
	 * Used by Parcel when reading arrays of Book, and returns an array of nulls of the given size.
	 */
	public final Object[] newArray(int size){
		return new Book[size];
	}
}
