/*
 * Binds the owning fragment's bookList to store list rows. New rows are inflated and their child
 * views are cached in a StoreListViewHolder kept as the view tag. Recycled rows have any pending
 * thumbnail load cancelled. Each bind starts a thumbnail load watched by ThumbnailLoadListener and
 * fills title, author and price. It also attaches a DeleteClickListener for the row's position and
 * picks an alternating background. Binding also writes to fragment state: hitCountText and
 * lastDeleteButton.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;

/**
 * 書店用一覧のアダプタクラス
 */
public final class StoreListAdapter extends BaseAdapter {
	final StoreListFragment owner;
	private Context context = null;
	protected LayoutInflater inflater = null;

	public StoreListAdapter(StoreListFragment owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int count = 0;
		// With no list loaded, the adapter reports 0 rows.
		if (owner.bookList != null) {
			count = owner.bookList.size();
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the book, so callers must look items up in
		// owner.bookList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//遅延対象のオブジェクト保持用
		StoreListViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.store_list_item, null);
			// Overwritten on every inflate, so the fragment ends up holding the delete button of
			// the most recently created row.
			owner.lastDeleteButton = (ImageButton) convertView.findViewById(ViewIds.store_list_item_delete);
			owner.lastDeleteButton.setVisibility(View.VISIBLE);
			//設定情報を遅延対象のオブジェクト保持用に設定
			holder = new StoreListViewHolder();

			holder.thumbnail = (StoreThumbnailView)convertView.findViewById(ViewIds.store_list_item_image);
			holder.noImage = (ImageView) convertView.findViewById(ViewIds.store_list_item_noimage);
			holder.title = (TextView) convertView.findViewById(ViewIds.store_list_item_title);
			holder.author = (TextView) convertView.findViewById(ViewIds.store_list_item_author);
			holder.price = (TextView) convertView.findViewById(ViewIds.store_list_item_ebook_price_text);
			holder.author = (TextView) convertView.findViewById(ViewIds.store_list_item_author);
			holder.readerIcon = (ImageView) convertView.findViewById(ViewIds.store_list_item_reader);
			holder.traceZoomIcon = (ImageView) convertView.findViewById(ViewIds.store_list_item_tracezoom);
			holder.reserveLabel = (TextView) convertView.findViewById(ViewIds.store_list_item_reserve);
			holder.campaignLabel = (TextView) convertView.findViewById(ViewIds.store_list_item_campain);
			//設定情報を設定
			convertView.setTag(holder);
		} else {
			//設定済みのタグから情報を取得
			holder = (StoreListViewHolder) convertView.getTag();

			// On a recycled row, cancel the old load and drop its listener so a late result for
			// the previous position cannot appear on this row.
			if (holder.thumbnail != null) {
				holder.thumbnail.cancelLoad();
				holder.thumbnail.setImageBitmap(null);
				holder.thumbnail.setListener(null);
				holder.thumbnail.clearAnimation();
			}
			if (holder.noImage != null) {
				holder.noImage.setVisibility(View.INVISIBLE);
				holder.noImage.clearAnimation();
			}
		}

		NotificationBook notificationBook = (NotificationBook) owner.bookList.get(position);

		if (owner.bookList != null) {
			if (holder.thumbnail != null
					&& null != holder.noImage) {
				// The placeholder is hidden first and shown again only if there is no URL or the
				// load reports a disabled state.
				holder.noImage.setVisibility(View.INVISIBLE);
				final StoreThumbnailView iv = holder.thumbnail;
				final ImageView placeholder = holder.noImage;
				holder.thumbnail.setListener(new ThumbnailLoadListener(this, iv, placeholder));
				if ((notificationBook.getThumbnailUrl() != null)) {
					holder.thumbnail.loadImage(notificationBook.getThumbnailUrl());
				} else {
					// With no URL, no load is started and the placeholder is shown immediately.
					holder.noImage.setVisibility(View.VISIBLE);
				}
			}
			// This is rewritten on every row bind; for example, hitCount 3 shows "該当3件".
			String hitCount = Integer.toString(owner.hitCount);
			owner.hitCountText.setText("該当" + hitCount + "件");
			owner.hitCountText.setTextSize(12.0f);

			// タイトル
			holder.title.setText(notificationBook.getTitle());
			// 著者
			holder.author.setText(notificationBook.getAuthor());

			final String price = String.valueOf(notificationBook.getPrice());
			final String priceExcludingTax = String.valueOf(notificationBook.getPriceExcludingTax());
			// For example, price 1100 and price excluding tax 1000 give "¥1100(本体¥1000)".
			holder.price.setText("¥" + price + "(本体¥" + priceExcludingTax + ")");

			holder.readerIcon.setVisibility(View.INVISIBLE);
			holder.traceZoomIcon.setVisibility(View.INVISIBLE);
		}

		// A new listener is attached on every bind because a recycled view would otherwise keep
		// the position of the row it showed before.
		convertView.findViewById(ViewIds.store_list_item_delete).setOnClickListener(new DeleteClickListener(this, position));

		// Even positions get the default background and odd ones the sort background; for example,
		// rows 0, 1 and 2 alternate default, sort, default.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(DrawableResources.button_store_default);
		} else {
			convertView.setBackgroundResource(DrawableResources.button_store_sort);
		}

		return convertView;
	}

}
