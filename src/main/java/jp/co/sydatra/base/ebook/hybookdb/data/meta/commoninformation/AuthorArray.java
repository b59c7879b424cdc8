/*
 * Wraps an Author array whose length is fixed at construction and which is filled slot by slot
 * through AuthorArray_Add.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class AuthorArray {

	private Author[] authorArray;

	public AuthorArray(int x){
		this.authorArray = new Author[x];
	}

	public void AuthorArray_Add(int index, int author, String name, String nameKana){
		// An index outside 0..x-1 throws ArrayIndexOutOfBoundsException, and slots that are never
		// filled stay null.
		this.authorArray[index] = new Author(author, name, nameKana);
	}

	public Author[] getAuthorArray() {
		return this.authorArray;
	}

	public ArrayList getAuthorArrayList(AuthorArray author_array) {
		// Copies from the argument's array, not this instance's, keeping order and null slots; for
		// example, size 3 with two slots filled gives a three-element list with one null.
		ArrayList author_list = new ArrayList();
		for(int i = 0; i < author_array.getAuthorArray().length; i++){
			author_list.add(author_array.getAuthorArray()[i]);
		}
		return author_list;
	}

	public void setAuthorArray(Author[] authorArray) {
		this.authorArray = authorArray;
	}
}
