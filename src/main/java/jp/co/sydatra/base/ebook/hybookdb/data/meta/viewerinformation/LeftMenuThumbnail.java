/*
 * Small Parcelable record that pairs a book id with a thumbnail path, a file path and a title.
 * Values come in through the four-argument constructor or the setters. writeToParcel writes an int
 * and then three strings. LeftMenuThumbnailCreator, exposed as CREATOR, reads them back through
 * the setters in the same order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class LeftMenuThumbnail implements Parcelable {
	public static final Parcelable.Creator CREATOR = new LeftMenuThumbnailCreator();
	
	/** ## LeftMenuThumbnailに必要な情報は追加させる **/
	int book_id;
	String thumbnailpath;
	String filepath;
	String title;
	
	/**
	 * Needed by LeftMenuThumbnailCreator, which creates an empty object and then fills it.
	 */
	public LeftMenuThumbnail(){
		
	}
	
	public LeftMenuThumbnail(int book_id, String thumbnailpath, String filepath, String title){
		
		this.setBook_id(book_id);
		this.setThumbnailpath(thumbnailpath);
		this.setFilepath(filepath);
		this.setTitle(title);
		
	}
	
	public int describeContents() {
		return 0;
	}

	public int getBook_id() {
		return book_id;
	}
	public String getFilepath() {
		return filepath;
	}
	public String getThumbnailpath() {
		return thumbnailpath;
	}
	public String getTitle() {
		return title;
	}
	public void setBook_id(int book_id) {
		this.book_id = book_id;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public void setThumbnailpath(String thumbnailpath) {
		this.thumbnailpath = thumbnailpath;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * The order must stay int, thumbnailpath, filepath, title to match the creator's reads.
	 */
	public void writeToParcel(Parcel out, int flag){
		out.writeInt(book_id);
		out.writeString(thumbnailpath);
		out.writeString(filepath);
		out.writeString(title);
	}
	
}
