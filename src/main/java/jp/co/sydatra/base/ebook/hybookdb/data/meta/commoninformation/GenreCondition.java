/*
 * Groups one genre ConditionItem with a list of sub-genre ConditionItems.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class GenreCondition {

	private ArrayList subGenreArray;

	private ConditionItem genre;

	public void addSubGenre(ConditionItem subGenre) {

		// The list exists only after the first addSubGenre or setSubGenreArray, so
		// getSubGenreArray returns null before that.
		if(this.subGenreArray == null) {

			this.subGenreArray = new ArrayList();
		}

		this.subGenreArray.add(subGenre);
	}

	public ConditionItem getGenre() {
		return genre;
	}

	public ArrayList getSubGenreArray() {
		return subGenreArray;
	}

	public void setGenre(ConditionItem genre) {
		this.genre = genre;
	}

	public void setSubGenreArray(ArrayList subGenreArray) {
		// Keeps the caller's list, so later addSubGenre calls append into it.
		this.subGenreArray = subGenreArray;
	}
}
