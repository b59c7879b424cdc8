package jp.co.sydatra.base.ebook.view.library;

import android.annotation.SuppressLint;

/**
 * 本棚の表示エントリー
 */
final class LibraryItem {
    /**
     * Parent fragment of the entry. Both constructors set it, and it cannot change afterwards.
     */
    final SmartConditionFragment owner;
    /**
     * キー
     */
    public final int key;

    /**
     * タイトル
     */
    public final String title;

    /**
     * 著者
     */
    public final String author;

    /**
     * 出版社
     */
    public final String publisher;

    /**
     * コード
     */
    public final String code;

    /**
     * 本棚表示エントリーを生成します.
     * @param owner 親Fragmentです。
     * @param key キー
     * @param title タイトル
     * @param author 著者
     * @param publisher 出版社
     */
    public LibraryItem(SmartConditionFragment owner, int key, String title,
            String author, String publisher) {
        this.owner = owner;
        this.key = key;
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        // This constructor always leaves code null. Use the six-argument form to set it.
        this.code = null;
    }

    /**
     * 本棚表示エントリーを生成します.
     * @param owner 親Fragmentです。
     * @param key キー
     * @param title タイトル
     * @param author 著者
     * @param publisher 出版社
     * @param code コード
     */
    public LibraryItem(SmartConditionFragment owner, int key, String title,
            String author, String publisher, String code) {
        this.owner = owner;
        this.key = key;
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.code = code;
    }

    /**
     * キーの16進表記の末尾6桁を返します.
     */
    @SuppressLint("DefaultLocale")
    static String toHexSuffix(int key) {
        // Negative keys print as eight hex digits in two's complement. For example, -1 gives
        // "FFFFFFFF".
        String hex = Integer.toHexString(key).toUpperCase();
        // Keeps at most the last six digits, with no padding. 0x1ABCDEF0 gives "ABCDEF" and 255
        // gives "FF".
        return hex.substring(Math.max(hex.length() - 6, 0));
    }
}
