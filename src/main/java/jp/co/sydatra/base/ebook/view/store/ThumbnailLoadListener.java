/*
 * Reacts to a row thumbnail's state change by showing the thumbnail when it is enabled and
 * revealing the placeholder otherwise.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;

/**
 * サムネイル読み込みリスナークラス
 */
final class ThumbnailLoadListener implements StateChangeListener {
	final StoreListAdapter adapter;
	final StoreThumbnailView thumbnail;
	final View placeholder;

	ThumbnailLoadListener(StoreListAdapter adapter, StoreThumbnailView thumbnail, View placeholder) {
		this.adapter = adapter;
		this.thumbnail = thumbnail;
		this.placeholder = placeholder;
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		// Neither branch hides the other view; the adapter makes the placeholder invisible before
		// each load.
		if (enabled) {
			thumbnail.setVisibility(View.VISIBLE);
		} else {
			placeholder.setVisibility(View.VISIBLE);
		}
	}
}
