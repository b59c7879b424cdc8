/*
 * Lists the library tutorial steps, each bound to its title string resource id, and maps a title
 * id back to its step.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.StringIds;

/**
 * 本棚ページのチュートリアルステップです.
 */
public enum TutorialStep {
    WELCOME(StringIds.library_tutorial_title_welcome),
    TAP(StringIds.library_tutorial_title_tap),
    PINCH(StringIds.library_tutorial_title_pinch),
    LONGTAP(StringIds.library_tutorial_title_longtap),
    LEFTMENU(StringIds.library_tutorial_title_leftmenu),
    SYNC(StringIds.library_tutorial_title_sync),
    STORE(StringIds.library_tutorial_title_store),
    SORT(StringIds.library_tutorial_title_sort),
    BOOKSHELFMENU(StringIds.library_tutorial_title_menu_bookshelf),
    ;

    private int titleResId;

    private TutorialStep(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * 引数のタイトルIDに対応するステップを返します.
     * @param titleResId タイトルID
     * @return ステップ
     */
    public static TutorialStep fromTitleResId(int titleResId) {
        // Scans the constants in declaration order and returns the first match.
        for (TutorialStep step : TutorialStep.values()) {
            if (titleResId == step.titleResId) {
                return step;
            }
        }
        // Unknown ids give null; LibraryTutorial switches on the result, so every id in its array
        // must match a step.
        return null;
    }
}
