package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

/**
 * Holds a page and its index. recycle only recycles the page itself when active is set, then
 * clears the page and resets both indexes to -1.
 */
final class PageSlotImpl implements PageHit {
    public PageView page = null;
    public boolean active = false;
    public int pageIndex = -1;
    public int touchIndex = -1;

    public PageSlotImpl(PageView item, int page) {
        this.page = item;
        this.pageIndex = page;
    }

    @Override
    public final void recycle() {
        if (this.active && this.page != null) {
            this.page.recycle();
        }
        this.active = false;
        this.page = null;
        this.pageIndex = -1;
        this.touchIndex = -1;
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
    public final int getIndex() {
        return this.pageIndex;
    }

    @Override
    public final int getOldIndex() {
        return this.touchIndex;
    }
}
