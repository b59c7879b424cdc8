/*
 * Sends the viewer to the page of a clicked thumbnail, then closes the overlay so that page is
 * shown.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

final class ThumbnailClickListener2 implements View.OnClickListener
{
	final ThumbnailGridAdapter adapter;
	final int pageIndex;

	ThumbnailClickListener2(ThumbnailGridAdapter adapter, int position)
	{
		this.adapter = adapter;
		pageIndex = position;
	}

	@Override
	public final void onClick(View arg0)
	{
		this.adapter.fragment.getViewerActivity().jumpToPage(pageIndex);
		this.adapter.fragment.getViewerActivity().overlay.setOverlayMode(OverlayMode.NONE, null);
	}
}
