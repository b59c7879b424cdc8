/*
 * Maps shelf background kinds to integer codes and back, falling back to the pattern background
 * for any code not listed.
 */
package jp.co.sydatra.base.ebook.hybookdb;

public enum BookshelfBackgroundType {
    BOOKSHELF_BACKGROUND_PATTERN(1),            // パターン背景
    BOOKSHELF_BACKGROUND_WALLPAPER(2),          // 壁紙
    BOOKSHELF_BACKGROUND_COLOR(3),              // 壁色

    ;

    /**
     * 本棚背景のコード定義
     */
    public int code;

    /**
     * コンストラクタ
     * @param code  本棚背景のコード定義
     */
    private BookshelfBackgroundType(int code) {
        this.code = code;
    }

    /**
     * 指定されたコードから対応する定義を取得
     * @param code  本棚背景のコード定義
     * @return 本棚背景の定義
     */
    public static BookshelfBackgroundType fromCode(int code) {
        // Scans the constants in order. For example, fromCode(3) returns
        // BOOKSHELF_BACKGROUND_COLOR, while fromCode(0) matches nothing and falls through to the
        // default below.
        for (int i = 0; i < values().length; i++) {
            if (values()[i].code == code) {
                return (BookshelfBackgroundType) values()[i];
            }
        }
        return BOOKSHELF_BACKGROUND_PATTERN;    // 見つからない場合はデフォルトのパターン背景を設定する
    }
}
