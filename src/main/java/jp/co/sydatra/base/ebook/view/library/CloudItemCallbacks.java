/*
 * Handles thumbnails and paging as items of the cloud list come and go. A shown item gets the
 * cover template and a ThumbnailLoadCallback bound to its holder, plus a fresh image load when its
 * program has a thumbnail URL. Recycling cancels the item's loader, and hiding drops its callback.
 * Showing any item near the end of the scroll range also requests the next page.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.FragmentActivity;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudImageCallback;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudImageLoader;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItem;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItemListener;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudStoreImageProvider;

final class CloudItemCallbacks implements CloudItemListener {
    final CloudBookshelfFragment owner;

    CloudItemCallbacks(final CloudBookshelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemRecycled(final CloudItem holder) {
        // Only holders tagged with a CloudImageLoader have a load to cancel.
        if (holder.tag instanceof CloudImageLoader) {
            ((CloudImageLoader) holder.tag).cancel();
        }
    }

    @Override
    public final void onItemShown(final CloudItem holder) {
        if (holder.tag instanceof CloudImageLoader) {
            final CloudImageLoader loader = (CloudImageLoader) holder.tag;
            // The template is set first, so the holder shows it rather than a previous book's
            // cover until the image arrives.
            holder.setThumbnail(this.owner.coverTemplate);
            loader.listener = new ThumbnailLoadCallback(this, holder);
            final FragmentActivity activity = this.owner.getActivity();
            final ProgramDetail detail = (ProgramDetail) this.owner.programs.get(loader.index);
            if (detail != null && detail.getThumbnailUrl() != null) {
                // Any earlier load on this loader is cancelled before the new request starts.
                loader.cancel();
                final String url = detail.getThumbnailUrl();
                final CloudStoreImageProvider provider =
                    new CloudStoreImageProvider(loader, activity, url);
                CloudImageLoader.LOG.load(provider, url, new CloudImageCallback(loader, detail));
            }
        }
        // スクロールの読み込みチェック
        if (this.owner.nextPage > 0 && !this.owner.progressView.isShown()) {
            // More is loaded once the scroll point is within one itemHeight of the end; with range
            // 2000 and itemHeight 192, that is past 1808.
            if (this.owner.listView.getScrollPoint() > this.owner.listView.getScrollRange() -
                this.owner.itemHeight) {
                this.owner.loadNextPage(this.owner.nextPage);
            }
        }
    }

    /**
     * Clears the callback set in onItemShown, so the loader no longer refers to this holder.
     */
    @Override
    public final void onItemHidden(final CloudItem holder) {
        ((CloudImageLoader) holder.tag).listener = null;
    }
}
