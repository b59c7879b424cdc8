package jp.co.sydatra.base.ebook.hybookdb;

/**
 * 本棚表示形態種別の定義
 */
public enum BookshelfDisplayType {
    /**
     * Display codes start at 0, unlike the background codes, which start at 1.
     */
    BOOKSHELF_DISPLAY_BIAXIAL(0),       // 2軸
    BOOKSHELF_DISPLAY_GRID(1),          // グリッド
    BOOKSHELF_DISPLAY_LIST(2),          // リスト

    ;

    /**
     * 本棚表示形態のコード定義
     */
    public int code;

    /**
     * コンストラクタ
     * @param code  本棚表示形態のコード定義
     */
    private BookshelfDisplayType(int code) {
        this.code = code;
    }

    /**
     * 指定されたコードから対応する定義を取得
     * @param code  本棚表示形態のコード定義
     * @return 本棚表示形態の定義
     */
    public static BookshelfDisplayType fromCode(int code) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].code == code) {
                return (BookshelfDisplayType) values()[i];
            }
        }
        // An unknown code never yields null. For example, fromCode(5) returns the two-axis layout.
        return BOOKSHELF_DISPLAY_BIAXIAL;   // 見つからない場合はデフォルトの2軸型を設定する
    }
}
