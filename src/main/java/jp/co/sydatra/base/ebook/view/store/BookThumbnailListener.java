/*
 * Visibility handler for one grid row: when the thumbnail view reports enabled it is shown,
 * otherwise the no-image placeholder is shown. BookListAdapter installs it on each bind and clears
 * it when the row is recycled.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;

final class BookThumbnailListener
        implements StateChangeListener
{
    final BookListAdapter adapter;
    final StoreThumbnailView thumbnail;
    final View placeholder;

    BookThumbnailListener(BookListAdapter adapter, StoreThumbnailView thumbnail, View placeholder)
    {
        super();
        this.adapter = adapter;
        this.thumbnail = thumbnail;
        this.placeholder = placeholder;
    }

    public final void onEnabledChanged(boolean enabled)
    {
        if (enabled)
        {
            thumbnail.setVisibility(View.VISIBLE);
        }
        else
        {
            placeholder.setVisibility(View.VISIBLE);
        }
    }

}
