/*
 * Lists the library search conditions, each bound to a string resource id, and finds the constant
 * for a given id.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.StringIds;

/**
 * 本棚の検索条件です.
 */
enum LibraryCondition {
    /** 書名 */
    TITLE(StringIds.library_condition_title),

    /** 著者 */
    AUTHOR(StringIds.library_condition_author),

    /** 出版社 */
    PUBLISHER(StringIds.library_condition_publisher),

    /** 本棚 */
    BOOKSHELF(StringIds.library_condition_bookshelf),

    /** ジャンル */
    GENRE(StringIds.library_condition_genre),

    /** 購入済み */
    PURCHASED(StringIds.library_condition_purchased),

    /** 読書中 */
    READING(StringIds.library_condition_reading),

    /** ダウンロード */
    DOWNLOAD(StringIds.library_condition_downloaded),

    /** ダウンロード済み */
    DOWNLOADED(StringIds.library_condition_downloaded),

    /** レーティング */
    RATING(StringIds.library_condition_rating),

    /** タグ */
    TAG(StringIds.library_condition_tag),

    /** 種別 */
    TYPE(StringIds.library_condition_type),

    /** すべて */
    ALL(StringIds.library_condition_all),
    ;

    /**
     * String resource id for the condition's label; DOWNLOAD and DOWNLOADED hold the same id.
     */
    int resId;

    private LibraryCondition(int resId) {
        this.resId = resId;
    }

    /**
     * Scans the constants in declaration order and returns the first whose id matches, so the
     * shared downloaded id always yields DOWNLOAD.
     */
    public static LibraryCondition fromResId(int resId) {
        for (LibraryCondition condition: LibraryCondition.values()) {
            if (resId == condition.resId) {
                return condition;
            }
        }
        // Any id not bound to a constant gives null, which callers must handle.
        return null;
    }
}
