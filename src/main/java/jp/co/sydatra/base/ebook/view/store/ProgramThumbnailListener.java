/*
 * Visibility handler for one program row: an enabled thumbnail view is shown, otherwise the
 * no-image view is shown. ProgramListAdapter installs it on each bind and clears it when the row
 * is recycled.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;

final class ProgramThumbnailListener
        implements StateChangeListener
{
    final ProgramListAdapter outer;

    final StoreThumbnailView thumbnail;
    final View noImage;

    ProgramThumbnailListener(ProgramListAdapter outer, StoreThumbnailView thumbnail, View noImage)
    {
        super();
        this.outer = outer;
        this.thumbnail = thumbnail;
        this.noImage = noImage;
    }

    public final void onEnabledChanged(boolean enabled)
    {
        if (enabled)
        {
            thumbnail.setVisibility(View.VISIBLE);
        }
        else
        {
            noImage.setVisibility(View.VISIBLE);
        }
    }

}
