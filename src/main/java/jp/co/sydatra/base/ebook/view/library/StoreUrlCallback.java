/*
 * Receives the store detail URL and keeps it in the shared array's first slot only when it is a
 * web URL; any other result leaves the slot unchanged.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.util.callbacks.EmptyStoreCallback;

final class StoreUrlCallback extends EmptyStoreCallback {
    final String[] urls;
    final RatingDialogClickListener owner;
    
    StoreUrlCallback(RatingDialogClickListener owner, String[] urls) {
        this.owner = owner;
        this.urls = urls;
    }
    
    @Override
    public final void onDetail(String detailUrl, boolean isWeb) {
        if (isWeb) {
            urls[0] = detailUrl;
        }
    }
}
