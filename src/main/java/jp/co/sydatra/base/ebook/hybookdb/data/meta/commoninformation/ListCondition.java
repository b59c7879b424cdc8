/*
 * Collects genre conditions and sort items in two lists. Each list is created on its first add, so
 * each getter returns null until an add or a setter call has run.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class ListCondition {

	private ArrayList genreArray;

	private ArrayList sortItemArray;

	public ListCondition() {
	}

	public void addGenreCondition(GenreCondition genre) {
		if (genreArray == null) {
			genreArray = new ArrayList();
		}
		// The getter returns this same list, not a copy, so later adds show up through any
		// reference already handed out.
		genreArray.add(genre);
	}

	public void addSortItem(ConditionItem item) {
		if (sortItemArray == null) {
			sortItemArray = new ArrayList();
		}
		sortItemArray.add(item);
	}

	public ArrayList getGenreArray() {
		return this.genreArray;
	}

	public ArrayList getSortItemArray() {
		return this.sortItemArray;
	}

	public void setGenreArray(ArrayList genreArray) {
		this.genreArray = genreArray;
	}

	public void setSortItemArray(ArrayList sortItemArray) {
		this.sortItemArray = sortItemArray;
	}

}
