/*
 * Names why content parsing failed; in the ComicRenderer constructor TIMEOUT and
 * FORMAT_VERSION_UNMATCHED get their own RendererException codes and the rest become a constructor
 * error.
 */
package jp.co.sydatra.ebook.core.renderer;

public enum ErrorCode {
    UNKNOWN,
    /** フォーマットバージョン不一致 */
    FORMAT_VERSION_UNMATCHED,

    /** CTDファイル内の値が不正(タイトルとか項目欠損とか) */
    CTD_VALUE_INVALID,
    /** IDTファイル内の値が不正(タイトルとか項目欠損とか) */
    IDT_VALUE_INVALID,
    /** PGDファイル内の値が不正(タイトルとか項目欠損とか) */
    PGD_VALUE_INVALID,
    /** ACDファイル内の値が不正(タイトルとか項目欠損とか) */
    ACD_VALUE_INVALID,
    /** TagDataがMagicNumberが一致しない */
    TAGDATA_MAGIC_NOT_MATCH,
    /** タイムアウト */
    TIMEOUT,
    /** 見つからない*/
    NOTFOUND,
}
