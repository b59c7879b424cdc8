/*
 * Wraps a fixed-size Genre array, exposed directly as the public field GenreArray and filled by
 * index.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class GenreArray {

	public Genre[] GenreArray;

	public GenreArray(int x){
		GenreArray = new Genre[x];
	}

	public void GenreArray_Add(int index, int genreId, String name, String nameKana, String genreCode){
		// Overwrites any Genre already at that index, and an index outside 0..x-1 throws.
		GenreArray[index] = new Genre(genreId, name, nameKana, genreCode);
	}
}
