/*
 * Holds one store list row's child views so that StoreListAdapter2 looks them up only when the row
 * is first inflated and reads them from the tag afterwards.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.widget.ImageView;
import android.widget.TextView;

final class StoreListItemHolder {
	public StoreThumbnailView thumbnailView;
	public ImageView noImageView;
	public TextView titleView;
	public TextView priceView;
	public TextView authorView;
	public ImageView readerIcon;
	public ImageView traceZoomIcon;
	public TextView reserveView;
	public TextView campaignView;
}
