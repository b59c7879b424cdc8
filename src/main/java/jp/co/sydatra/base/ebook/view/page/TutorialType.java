/*
 * Lists the viewer's tutorials, each tied to a title string id, and maps a title id back to its
 * tutorial.
 */
package jp.co.sydatra.base.ebook.view.page;

import jp.co.sydatra.base.ebook.StringIds;

public enum TutorialType {
    /** ページモード：ページめくりのチュートリアル */
    PAGING(StringIds.viewer_tutorial_title_paging),
    /** ページモード：かんたんページめくりのチュートリアル */
    FASTPAGING(StringIds.viewer_tutorial_title_fastpaging),
    /** ページモード：全ページ一覧のチュートリアル */
    ALLPAGES(StringIds.viewer_tutorial_title_allpages),
    /** ページモード：ブックマークのチュートリアル */
    BOOKMARK(StringIds.viewer_tutorial_title_bookmark),
    /** ページモード：履歴のチュートリアル */
    HISTORY(StringIds.viewer_tutorial_title_history),
    /** ページモード：ピンチによる文字のサイズ変更のチュートリアル */
    PINCH(StringIds.viewer_tutorial_title_pinch),
    /** ページモード：左メニューのチュートリアル */
    LEFTMENU(StringIds.viewer_tutorial_title_leftmenu),
    /** ページモード：テキストメニューのチュートリアル */
    TEXTMENU(StringIds.viewer_tutorial_title_menu_text),
    /** ページモード：明るさメニューのチュートリアル */
    BRIGHTNESSMENU(StringIds.viewer_tutorial_title_menu_brightness),
    /** ページモード：スタイルメニューのチュートリアル */
    STYLEMENU(StringIds.viewer_tutorial_title_menu_style),
    /** ページモード：その他メニューのチュートリアル */
    OTHERSMENU(StringIds.viewer_tutorial_title_menu_others),
    /**
     * The lone semicolon ends the constant list so that the field and methods can follow.
     */
    ;

    /**
     * Each constant's title string id, set once by the constructor and compared by fromTitleResId.
     */
    private int titleResId;

    private TutorialType(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Searches the constants linearly in declaration order and returns the first with the given
     * title id, so the earlier constant wins if two share an id. It returns null when none
     * matches, and callers must handle that case.
     */
    public static TutorialType fromTitleResId(int titleResId) {
        for (TutorialType type: values()) {
            if (titleResId == type.titleResId) {
                return type;
            }
        }
        return null;
    }
}
