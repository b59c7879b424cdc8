/*
 * Carries one author as an int id plus name and kana strings, and can write itself into an Android
 * Parcel. The static CREATOR, an AuthorCreator, is what the Parcelable mechanism uses to rebuild
 * it.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Author implements Parcelable{

	int author;
	String name;
	String nameKana;

	public Author(){
	}

	public Author(int author, String name, String nameKana){
		this.author = author;
		this.name = name;
		this.nameKana = nameKana;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new AuthorCreator();
	public int getAuthor() {
		return this.author;
	}
	public String getName() {
		return this.name;
	}
	public String getNameKana() {
		return this.nameKana;
	}
	public void setAuthor(int author) {
		this.author = author;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNameKana(String nameKana) {
		this.nameKana = nameKana;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out as int, String, String, and the reader must take them back in this exact
		// order because a Parcel carries no field names.
		dest.writeInt(author);
		dest.writeString(name);
		dest.writeString(nameKana);
	}
}
