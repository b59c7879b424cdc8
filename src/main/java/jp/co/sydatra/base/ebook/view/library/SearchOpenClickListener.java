/*
 * On a click, posts a fresh SearchOpenEvent through CacheHolder's primary cache. The event carries
 * no data, so its type alone is the request.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.util.CacheHolder;

final class SearchOpenClickListener implements View.OnClickListener {
    final SmartConditionFragment library;

    SearchOpenClickListener(SmartConditionFragment library) {
        this.library = library;
    }

    @Override
    public final void onClick(View v) {
        CacheHolder.getPrimaryCache().post(new SearchOpenEvent());
    }
}
