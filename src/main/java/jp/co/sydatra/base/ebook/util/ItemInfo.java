/*
 * A mutable holder for one item's title, note, label, URL and type, plus a package-private tag.
 */
package jp.co.sydatra.base.ebook.util;

/**
 * アイテム情報.
 */
public final class ItemInfo {
    public String title;
    public String note;
    public String label;
    public String url;
    public int type;
    String tag;
}
