/*
 * Row-view cache stored as each grid row's tag, so BookListAdapter reuses child views on recycled
 * rows without looking them up again.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.widget.ImageView;
import android.widget.TextView;

final class BookViewHolder
{
    public StoreThumbnailView thumbnail;
    public ImageView noImage;

    public ImageView readerIcon;
    public ImageView traceZoomIcon;
    public TextView reserveText;
    public TextView campaignText;

    BookViewHolder()
    {
    }

}
