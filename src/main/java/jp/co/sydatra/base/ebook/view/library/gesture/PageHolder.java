/*
 * Holds a page taken from a PageLayout, the index it was taken from, and the index it landed at
 * once a drag commits (endIndex stays -1 until then). The selected flag decides ownership: recycle
 * also recycles the page only when selected is set.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

/**
 * {@link PageView} を保持し、元のソースでの開始/終了インデックスを持つ
 * {@link PageItem} の具体実装クラス。
 */
final class PageHolder implements PageItem {

    /** 回収時に保持ページも解放するかどうか */
    public boolean  selected;

    /** 保持しているページ */
    public SizedPage   page;

    /** ソース上の開始インデックス */
    public int      startIndex;

    /** ソース上の終了インデックス */
    public int      endIndex;

    /**
     * 指定ページと開始インデックスで生成します。
     *
     * @param page  保持するページ
     * @param index ソース上の開始インデックス
     */
    public PageHolder(SizedPage page, int index) {
        this.selected   = false;
        this.page       = page;
        this.startIndex = index;
        this.endIndex   = -1;
    }

    @Override
    public void recycle() {
        // After recycle the page is null, so getController must not be called again.
        if(selected && page != null)
            page.recycle();

        this.selected   = false;
        this.page       = null;
        this.startIndex = -1;
        this.endIndex   = -1;
    }

    @Override
    public Layer getController() {
        return page.getElement();
    }

    @Override
    public PageView getItemView() {
        return page;
    }

    @Override
    public int getStart() {
        return startIndex;
    }

    @Override
    public int getEnd() {
        return endIndex;
    }

}
