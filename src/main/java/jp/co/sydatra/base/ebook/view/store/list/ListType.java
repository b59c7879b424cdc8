package jp.co.sydatra.base.ebook.view.store.list;

/**
 * ストアのリスト種別。
 * A negative type passed to StoreActivity.openStorePage means "derive it from the action".
 * Some kinds stand under two names; both names hold the same value.
 */
public final class ListType {
    /** 検索結果. */
    public static final int SEARCH = 0;
    /** ランキング. */
    public static final int RANKING = 1;
    /** 特集. */
    public static final int FEATURED = 2;
    public static final int FEATURE = FEATURED;
    /** ほしい物リスト. */
    public static final int WISHLIST = 3;
    public static final int WISH_LIST = WISHLIST;
    /** おすすめ. */
    public static final int RECOMMEND = 4;
    /** ワード検索. */
    public static final int WORD_SEARCH = 5;
    /** ジャンル一覧 (並び替えのできる検索結果). */
    public static final int GENRE = 6;
    public static final int SORTABLE_SEARCH = GENRE;
    public static final int SEARCH_RESULT = GENRE;
    /** 検索として開き直す別名. */
    public static final int SEARCH_ALIAS = 7;

    private ListType() {
    }
}
