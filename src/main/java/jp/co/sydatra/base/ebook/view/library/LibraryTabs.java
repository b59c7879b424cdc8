package jp.co.sydatra.base.ebook.view.library;

/**
 * 本棚画面の表示モード（トップバーの種類）です. SwitchMaps.topBarMode で各モードの
 * トップバーを引きます。1 から始まります。
 */
public final class LibraryTabs {
    /** 通常の本棚表示 */
    public static final int NORMAL = 1;
    /** 本の編集モード */
    public static final int EDIT = 2;
    /** 段の編集モード */
    public static final int SHELF = 3;
    /** スマート本棚の条件編集 */
    public static final int SMART_CONDITION = 4;
    /** クラウドストレージ */
    public static final int CLOUD = 5;
    /** クラウド本棚 */
    public static final int CLOUD_BOOKSHELF = 6;

    private LibraryTabs() {
    }
}
