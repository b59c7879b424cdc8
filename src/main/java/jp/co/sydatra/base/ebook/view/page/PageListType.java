package jp.co.sydatra.base.ebook.view.page;

/**
 * 本文ページのタイプ
 */
public enum PageListType {
    /** 全てのページ */
    ALL_PAGES,
    /** ブックマークのページ */
    BOOKMARKS,
    /** アノテーション付きのページ */
    ANNOTATIONS
}
