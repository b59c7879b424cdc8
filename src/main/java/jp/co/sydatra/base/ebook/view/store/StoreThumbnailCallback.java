/*
 * Listener set on a list row's thumbnail view. A change to enabled makes the thumbnail visible,
 * and a change to disabled shows the row's no-image placeholder instead.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;

final class StoreThumbnailCallback implements StateChangeListener {
	final StoreListAdapter2 adapter;

	final StoreThumbnailView thumbnail;
	final View noImage;

	StoreThumbnailCallback(StoreListAdapter2 adapter, StoreThumbnailView thumbnail, View noImage) {
		this.adapter = adapter;
		
		this.thumbnail = thumbnail;
		this.noImage = noImage;
	}
	
	@Override
	public final void onEnabledChanged(boolean enabled) {
		if (enabled) {
			this.thumbnail.setVisibility(View.VISIBLE);
		} else {
			this.noImage.setVisibility(View.VISIBLE);
		}
	}
}
