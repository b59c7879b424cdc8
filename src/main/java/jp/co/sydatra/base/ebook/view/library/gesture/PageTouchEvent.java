/*
 * A picked-up page with the flow indexes it left and moved to.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public interface PageTouchEvent extends CellItem {
    public int getToIndex();

    public int getFromIndex();

    public PageView getPage();
}
