/*
 * Record of a page and the flow indexes it came from and goes to, both -1 when unset. recycle also
 * recycles the page when active is set, then clears every field so the record can hold another
 * page.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

final class PageSlotImpl implements PageHit {
    public PageView page = null;
    public boolean active = false;
    public int fromIndex = -1;
    public int toIndex = -1;

    /**
     * The second argument is the from index; toIndex stays -1.
     */
    public PageSlotImpl(PageView item, int page) {
        this.page = item;
        this.fromIndex = page;
    }

    @Override
    public final void recycle() {
        if (this.active && this.page != null) {
            this.page.recycle();
        }
        this.active = false;
        this.page = null;
        this.fromIndex = -1;
        this.toIndex = -1;
    }

    @Override
    public final Layer getController() {
        return this.page.getElement();
    }

    @Override
    public final PageView getItem() {
        return this.page;
    }

    @Override
    public final int getFromIndex() {
        return this.fromIndex;
    }

    @Override
    public final int getToIndex() {
        return this.toIndex;
    }
}
