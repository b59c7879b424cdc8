/*
 * Binds the owning fragment's programs list to store list rows, one row per Program, and reuses
 * recycled rows through a StoreListItemHolder kept in the row's tag. getView resets a recycled
 * row's thumbnail state, starts a new thumbnail load whose StoreThumbnailCallback shows either the
 * image or the no-image placeholder, and fills the title, authors, price and status labels from
 * the Program. It also rewrites the fragment's hit-count label each time a row is bound, and it
 * alternates the row background by position.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Price;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;

/**
 * ストア一覧表示画面のリストビューに渡すデータアダプタ
 */
public final class StoreListAdapter2 extends BaseAdapter {

	/**
	 * Source of all row data: programs, hitCount and hitCountText are read from this fragment each
	 * time a row is bound.
	 */
	final StoreListFragment2 owner;

	private Context context = null;
	protected LayoutInflater inflater = null;

	public StoreListAdapter2(StoreListFragment2 owner, Context context) {
		this.owner = owner;
		this.context = context;
		// The inflater is fetched once here and reused for every new row that getView inflates.
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** リストビューの件数 */
	@Override
	public final int getCount() {
		// A null programs list counts as empty, so the list shows no rows until data arrives.
		return owner.programs != null ? owner.programs.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself and not the Program, so callers must look the row up in
		// owner.programs.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/** リストの各行を構成するViewオブジェクトを生成して返す */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StoreListItemHolder holder = null;

		// A null convertView means no recycled row is available. A layout is inflated, and its
		// child views are looked up once and cached in the holder.
		if (convertView == null) {
			// この行に初めて表示される場合
			// 行を表示するためのレイアウトを生成
			convertView = inflater.inflate(LayoutIds.store_list_item, null);

			// 生成したレイアウトに含まれる各ビューオブジェクトをViewHolderに保持しておき

			// インスタンス生成し、Viewオブジェクトに格納
			holder = new StoreListItemHolder();

			holder.thumbnailView = (StoreThumbnailView) convertView.findViewById(ViewIds.store_list_item_image);
			holder.noImageView = (ImageView) convertView.findViewById(ViewIds.store_list_item_noimage);
			holder.titleView = (TextView) convertView.findViewById(ViewIds.store_list_item_title);
			holder.authorView = (TextView) convertView.findViewById(ViewIds.store_list_item_author);
			holder.priceView = (TextView) convertView.findViewById(ViewIds.store_list_item_ebook_price_text);
			holder.authorView = (TextView) convertView.findViewById(ViewIds.store_list_item_author);

			holder.readerIcon = (ImageView) convertView.findViewById(ViewIds.store_list_item_reader);
			holder.traceZoomIcon = (ImageView) convertView.findViewById(ViewIds.store_list_item_tracezoom);
			holder.reserveView = (TextView) convertView.findViewById(ViewIds.store_list_item_reserve);
			holder.campaignView = (TextView) convertView.findViewById(ViewIds.store_list_item_campain);

			// Tagにデータを保持させておく
			convertView.setTag(holder);
		} else {
			// この行に表示されたことがある場合、保持しているレイアウトを再表示
			holder = (StoreListItemHolder) convertView.getTag();

			// ViewHolderに保持されているViewの中に画像を抱えているものがある場合
			// bitmap参照を取り除く
			if (holder.thumbnailView != null) {
				// A recycled row still carries the previous program's thumbnail state. Its load is
				// cancelled and its bitmap, callback and animation are cleared before the new
				// program is bound.
				holder.thumbnailView.cancelLoad();
				holder.thumbnailView.setImageBitmap(null);
				holder.thumbnailView.setListener(null);
				holder.thumbnailView.clearAnimation();
			}
			if (holder.noImageView != null) {
				holder.noImageView.setVisibility(ImageView.INVISIBLE);
				holder.noImageView.clearAnimation();
			}
		}

		// A null entry skips all content binding below, and only the background is set for that
		// row.
		Program program = (Program) owner.programs.get(position);

		if (program != null) {
			if (holder.thumbnailView != null && holder.noImageView != null) {
				// サムネイルの表示
				holder.noImageView.setVisibility(ImageView.INVISIBLE);

				StoreThumbnailView imageParent = holder.thumbnailView;
				StoreListAdapter2 adapter = StoreListAdapter2.this;

				ImageView noImageView = holder.noImageView;
				// The callback gets this row's own thumbnail and placeholder, so its visibility
				// changes apply only to this row.
				holder.thumbnailView.setListener(new StoreThumbnailCallback(adapter, imageParent, noImageView));

				// Without a thumbnail URL no load is started, and the placeholder is shown at
				// once.
				if (program.getThumbnailUrl() != null) {
					imageParent.loadImage(program.getThumbnailUrl());
				} else {
					noImageView.setVisibility(ImageView.VISIBLE);
				}
			}

			{
				// The hit-count label belongs to the fragment, not to the row. It is rewritten on
				// every bound row; for example, hitCount 42 gives 該当42件.
				String hitCount = Integer.toString(owner.hitCount);
				owner.hitCountText.setText("該当" + hitCount + "件");
				owner.hitCountText.setTextSize(12);
			}

			// 書籍名
			holder.titleView.setText(program.getTitle());

			// 著者名
			{
				Author[] array = program.getAuthorArray();
				String s = "";
				// Each author name is followed by " > ", so authors A and B give "A > B > ". A
				// null or empty array leaves the text empty.
				if (array != null && array.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (int n = 0; n < array.length; n++) {
						sb.append(array[n].getName());
						sb.append(" > ");
					}
					s = sb.toString();
				}
				holder.authorView.setText(s);
			}

			{
				// TODO 価格の取得が適当。1つしか取得できない。
				holder.priceView.setText("");
				// These views are reset first because the row may be recycled. A null or empty
				// item array sets nothing below, so the reset values stay.
				holder.readerIcon.setVisibility(ImageView.INVISIBLE);
				holder.traceZoomIcon.setVisibility(ImageView.INVISIBLE);
				holder.campaignView.setVisibility(ImageView.INVISIBLE);
				holder.reserveView.setVisibility(ImageView.INVISIBLE);
				Item[] array = program.getItemArray();
				if (array != null && array.length > 0) {
					// Every item overwrites priceView and the reader and trace-zoom icons, so the
					// last item in the array decides what they show. The campaign and reserve
					// labels are set only by items that have at least one price.
					for (Item item: program.getItemArray()) {
						// 金額、リーダー、トレースZOOMの表示
						String priceText = "";
						Price[] prices = item.getPriceArray();
						// Only an item's first price is used. Its tax-included amount and its
						// tax-excluded amount each pass through StoreActivity.formatNumber and are
						// joined into one label. An item with no prices leaves priceText empty.
						if (prices.length > 0) {
							Price price = prices[0];
							priceText = "¥" + StoreActivity.formatNumber(price.getYen())
									+ " (本体¥" + StoreActivity.formatNumber(price.getPriceExcludingTax()) + ")"
									;

							// A negative yen value on a price that is not free blanks the label. A
							// free price keeps its text whatever its yen value.
							if (!price.isFree() && price.getYen() < 0) {
								priceText = "";
							}
							String campaignText = price.getDiscountInformation();
							// The discount text is shown only when it is non-null and non-empty;
							// otherwise the campaign label is hidden.
							if (campaignText != null && !campaignText.equals("")) {
								holder.campaignView.setText(campaignText);
								holder.campaignView.setVisibility(ImageView.VISIBLE);
							} else {
								holder.campaignView.setVisibility(ImageView.INVISIBLE);
							}
							holder.reserveView.setVisibility(price.isReservable() ? ImageView.VISIBLE : ImageView.INVISIBLE);
						}
						// Only items of type 100 can show the reader and trace-zoom icons, taken
						// from the item's flags. Other types hide both icons but still set the
						// price text.
						if (item.getItemType() == 100) {
							holder.priceView.setText(priceText);
							holder.readerIcon.setVisibility(item.isReaderFlag() ? ImageView.VISIBLE : ImageView.INVISIBLE);
							holder.traceZoomIcon.setVisibility(item.isTraceZoomFlag() ? ImageView.VISIBLE : ImageView.INVISIBLE);
						} else {
							holder.priceView.setText(priceText);
							holder.readerIcon.setVisibility(ImageView.INVISIBLE);
							holder.traceZoomIcon.setVisibility(ImageView.INVISIBLE);
						}
					}
				}
			}
		}

		// 交互に背景色を変更する
		if (position % 2 == 0) {
			// Even positions (0, 2, 4 …) get the default store background, and odd positions get
			// the sort background.
			convertView.setBackgroundResource(DrawableResources.button_store_default);
		} else {
			convertView.setBackgroundResource((DrawableResources.button_store_sort));
		}

		return convertView;
	}
}
