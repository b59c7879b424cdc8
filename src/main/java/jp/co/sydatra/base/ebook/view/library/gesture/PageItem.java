package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * Cell item that carries a {@link PageView} along with its source range in the
 * underlying page source. Extends {@link CellItem} so that page items can be
 * used wherever general cell items are expected.
 */
public interface PageItem extends CellItem {

    /**
     * Returns the page view associated with this item.
     *
     * @return the page view
     */
    public PageView getItemView();

    /**
     * Returns the index in the source that this item starts at.
     *
     * @return the start index
     */
    public int getStart();

    /**
     * Returns the index in the source that this item ends at.
     *
     * @return the end index
     */
    public int getEnd();

}
