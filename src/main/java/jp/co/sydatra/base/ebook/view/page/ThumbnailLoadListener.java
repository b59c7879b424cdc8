/*
 * Puts a finished page-thumbnail load into the grid cell it was started for. Because the adapter
 * recycles cells, each callback first checks that the cell's tag still equals its page index, and
 * drops results for a page the cell no longer shows.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

final class ThumbnailLoadListener implements HBPageThumbnail.HBPageThumbnailListener
{
	final ThumbnailGridAdapter adapter;

	final View itemView;
	final int pageIndex;
	final ImageView pageImage;
	final TextView  indexLabel;

	ThumbnailLoadListener(ThumbnailGridAdapter adapter, View itemView, int pageIndex, ImageView pageImage,TextView indexLabel)
	{
		this.adapter = adapter;
		this.itemView = itemView;
		this.pageIndex = pageIndex;
		this.pageImage = pageImage;
		this.indexLabel = indexLabel;
	}

	@Override
	public final void onPageThumbnailComplete(HBPageThumbnail thumbnail)
	{
		if((Integer)itemView.getTag() == pageIndex)
		{
			pageImage.setImageBitmap(thumbnail.getBitmap());
			this.indexLabel.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPageThumbnailFailed()
	{
		if((Integer)itemView.getTag() == pageIndex)
		{
			// On failure a gray6 fill replaces the placeholder, and the page number is hidden just
			// as it is on success.
			pageImage.setImageResource(ColorRes.gray6);
			this.indexLabel.setVisibility(View.GONE);
		}
	}
}
