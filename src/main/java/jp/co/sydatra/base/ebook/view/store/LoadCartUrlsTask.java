/*
 * Fetches two cart links in the background and stores them on the activity for CartDialogListener:
 * link type 1, with StoreUrlFlags appended, becomes returnUrl, and link type 0 becomes returnTitle
 * unchanged.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.net.meta.NetCartUrl;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.view.store.list.StoreUrlFlags;

final class LoadCartUrlsTask extends AsyncTask {

    final StoreActivity activity;

    LoadCartUrlsTask(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        BookService service = new BookService();
        NetCartUrl netCartUrl = service.getCartUrl(1);
        NetCartUrl netCartUrlLabel = service.getCartUrl(0);
        // Both fields are written from the worker thread; until this runs they keep their earlier
        // values.
        activity.returnUrl = StoreUrlFlags.appendUrlFlags(netCartUrl.getLinkUrl());
        activity.returnTitle = netCartUrlLabel.getLinkUrl();
        return null;
    }
}
