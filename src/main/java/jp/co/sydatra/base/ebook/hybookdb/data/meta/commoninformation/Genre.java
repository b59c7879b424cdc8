/*
 * Holds one genre as an int id plus name, kana name and genre code strings. It is built either
 * empty or all at once and then read through getters.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Genre {

	private int genreId;
	private String name;
	private String nameKana;
	private String genreCode;
	
	/**
	 * Leaves genreId at 0 and every string null until the setters run.
	 */
	public Genre() {
		
	}
	
	/**
	 * Arguments come in field order: id, name, kana, code. Swapping the three strings would still
	 * compile because they share a type.
	 */
	public Genre(int genre_id, String name, String name_kana, String genre_code) {
		this.genreId = genre_id;
		this.name = name;
		this.nameKana = name_kana;
		this.genreCode = genre_code;
	}

	/**
	 * @return genre_code を戻します。
	 */
	public String getGenreCode() {
		return this.genreCode;
	}
	/**
	 * @return genre_id を戻します。
	 */
	public int getGenreId() {
		return this.genreId;
	}
	public String getName() {
		return this.name;
	}
	public String getNameKana() {
		return this.nameKana;
	}
	/**
	 * @param genre_code genre_code を設定。
	 */
	public void setGenreCode(String genre_code) {
		this.genreCode = genre_code;
	}
	/**
	 * @param genre_id genre_id を設定。
	 */
	public void setGenreId(int genre_id) {
		this.genreId = genre_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNameKana(String nameKana) {
		this.nameKana = nameKana;
	}
}
