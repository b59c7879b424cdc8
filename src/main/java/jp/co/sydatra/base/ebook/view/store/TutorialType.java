/*
 * Tutorial kinds keyed by their title string resource ids; fromResourceId scans all five values
 * and returns the one whose id matches, or null when none does.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.StringIds;

// チュートリアルの識別子とタイトル文字列
public enum TutorialType {
	BOOKSHELF(StringIds.store_tutorial_title_bookshelf),
	FREEWORDSEARCH(StringIds.store_tutorial_title_freewordsearch),
	LEFTMENU(StringIds.store_tutorial_title_leftmenu),
	CART(StringIds.store_tutorial_title_menu_cart),
	OTHERSMENU(StringIds.store_tutorial_title_menu_others);

	private int titleResId;

	TutorialType(int id) {
		this.titleResId = id;
	}

	public static TutorialType fromResourceId(int value) {
		for (TutorialType i : TutorialType.values()) {
			if (value == i.titleResId) {
				return i;
			}
		}
		return null;
	}

}
