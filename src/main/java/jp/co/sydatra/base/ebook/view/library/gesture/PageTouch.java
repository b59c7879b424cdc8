/*
 * The PageTouchEvent CurlView creates for a hit or lifted page. fromIndex is the slot the page was
 * taken from, and dragChild sets toIndex to the slot it lands in. active is set when the flow
 * refuses the page, and it makes recycle recycle the page before all fields are cleared.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

final class PageTouch implements PageTouchEvent {
    public PageView page = null;
    public boolean active = false;
    public int fromIndex = -1;
    public int toIndex = -1;

    public PageTouch(PageView item, int index) {
        this.page = item;
        this.fromIndex = index;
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
    public final PageView getPage() {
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
