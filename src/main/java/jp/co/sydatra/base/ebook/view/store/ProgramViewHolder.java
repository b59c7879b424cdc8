/*
 * Row-view cache stored as each program row's tag, letting ProgramListAdapter reuse child views of
 * recycled rows without looking them up again.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.widget.ImageView;
import android.widget.TextView;

final class ProgramViewHolder
{
    public StoreThumbnailView thumbnail;
    public ImageView noImage;

    public ImageView readerIcon;
    public ImageView traceZoomIcon;
    public TextView reserveText;
    public TextView campaignText;

    ProgramViewHolder()
    {
    }

}
