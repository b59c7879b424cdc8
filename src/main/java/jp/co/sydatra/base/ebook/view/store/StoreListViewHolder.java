/*
 * Caches the child views of one store list row; StoreListAdapter stores it as the row's tag and
 * reuses it when a row is recycled.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 表示用データ保持クラス
 */
final class StoreListViewHolder {
	//参照の保持用
    public StoreThumbnailView thumbnail;
    public ImageView noImage;
    public TextView title;
    public TextView price;
    public TextView author;
    public ImageView readerIcon;
    public ImageView traceZoomIcon;
    public TextView reserveLabel;
    public TextView campaignLabel;
}
