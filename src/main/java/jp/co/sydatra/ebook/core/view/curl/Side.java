/*
 * Which side of the page a page-number label is aligned to.
 */
package jp.co.sydatra.ebook.core.view.curl;

public enum Side {
    Left, Right;
}
