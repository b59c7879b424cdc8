/*
 * On a size change, rebuilds the adapter and layout, then runs updateLayout once more so the
 * scroll range uses the list's new height.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.cloud.CloudListSizeListener;

final class CloudListListener implements CloudListSizeListener {
    final CloudBookshelfFragment owner;

    CloudListListener(final CloudBookshelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSizeChanged() {
        this.owner.refreshList();
        this.owner.updateLayout();
    }
}
