/*
 * Presents CurlView's pageAdapter as the flow shows it during a drag. The page lifted at
 * pendingIndex drops out, and the EmptyPage placeholder appears at curlIndex.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

final class CurlPageAdapter implements PageSource {
    final CurlView owner;

    CurlPageAdapter(CurlView owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // Example: 10 adapter pages with one page lifted and one slot reserved give 10 - 1 + 1 =
        // 10.
        int i = 0;
        if (this.owner.pendingIndex >= 0) {
            i = 0 + -1;
        }
        if (this.owner.curlIndex >= 0) {
            i++;
        }
        return i + this.owner.pageAdapter.getCount();
    }

    // Maps a visible index to the underlying adapter, skipping the picked page and the reserved slot.
    @Override
    public final Object getItem(int index, Object convertView) {
        Object result;
        if (index == this.owner.curlIndex) {
            result = this.owner.emptyPage;
        } else {
            boolean afterPending = this.owner.pendingIndex >= 0 && index >= this.owner.pendingIndex;
            // With pendingIndex 2 and curlIndex 5, index 3 reads adapter item 4 and index 6 reads
            // item 6.
            int i = afterPending ? 1 : 0;
            if (this.owner.curlIndex >= 0) {
                i = (index >= this.owner.curlIndex) ? i - 1 : i;
            }
            PageView item = (PageView) convertView;
            result = (PageView) this.owner.pageAdapter.getItem(i + index, item);
        }
        return result;
    }
}
