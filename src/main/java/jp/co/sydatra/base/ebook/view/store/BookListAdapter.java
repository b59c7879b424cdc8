/*
 * Adapter that feeds the fragment's books list into the thumbnail grid, reusing row views through
 * a BookViewHolder stored as each row's tag. Each bind resets a recycled row's image state, starts
 * the thumbnail load or shows the no-image placeholder, hides all badge views and rewrites the
 * fragment's hit count label. It also points the fragment's deleteTab field at the row's delete
 * button and attaches a DeleteClickListener2 carrying the bound position, which starts the
 * confirm-and-delete chain. The adapter holds no list data of its own; count and items are read
 * from the fragment on every call.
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

public final class BookListAdapter extends BaseAdapter
{
    private Context context = null;
    /** Layoutを生成して画面に表示するInflater */
    protected LayoutInflater inflater = null;

    /**
     * Owner of the books list, hit count, label and deleteTab field that getView reads and writes.
     */
    final BookListFragment fragment;

    public BookListAdapter(BookListFragment fragment, Context context)
    {
        super();
        this.fragment = fragment;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount()
    {
        // A null list counts as zero rows, so the grid can be attached before load fills books.
        return fragment.books != null ? fragment.books.size() : 0;
    }

    public final Object getItem(int position)
    {
        // Returns the position itself boxed, not the book; code that needs the book reads
        // fragment.books by index.
        return position;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        BookViewHolder holder;
        if (convertView == null)
        {
            // 新しいViewであれば、レイアウトを展開する
            convertView = inflater.inflate(LayoutIds.store_thumbnails_item, null);

            // レイアウトから各ViewのインスタンスをViewHolderにキャッシュする
            holder = new BookViewHolder();

            // Each bind overwrites the fragment's single deleteTab field with this row's button,
            // so after getView returns it refers to the most recently bound row.
            fragment.deleteTab = (ImageButton) convertView
                    .findViewById(ViewIds.store_list_item_delete_tab);
            // Only freshly inflated rows set the button visible here; recycled rows keep the
            // visibility they already had.
            fragment.deleteTab.setVisibility(View.VISIBLE);
            holder.thumbnail =
                    (StoreThumbnailView) convertView.findViewById(ViewIds.store_list_item_image);
            holder.noImage = (ImageView) convertView.findViewById(ViewIds.store_list_item_noimage);

            holder.readerIcon = (ImageView) convertView.findViewById(ViewIds.store_list_item_reader);
            holder.traceZoomIcon = (ImageView) convertView
                    .findViewById(ViewIds.store_list_item_tracezoom);
            holder.reserveText = (TextView) convertView.findViewById(ViewIds.store_list_item_reserve);
            holder.campaignText =
                    (TextView) convertView.findViewById(ViewIds.store_list_item_campain);

            // ViewにViewHolderをタグづけ
            convertView.setTag(holder);

        }
        else
        {
            // 以前のViewであれば使い回しなので
            // 各ViewのインスタンスをViewHolderから取り出す
            holder = (BookViewHolder) convertView.getTag();
            // Recycled rows rebind deleteTab too, because the click listener at the end of getView
            // is attached through this field.
            fragment.deleteTab = (ImageButton) convertView
                    .findViewById(ViewIds.store_list_item_delete_tab);
            // Cancelling the pending load and dropping the old bitmap and listener keeps an image
            // still loading for the previous position from appearing in this row.
            if (holder.thumbnail != null)
            {
                holder.thumbnail.cancelLoad();
                holder.thumbnail.setImageBitmap(null);
                holder.thumbnail.setListener(null);
                holder.thumbnail.clearAnimation();
            }
            if (holder.noImage != null)
            {
                holder.noImage.setVisibility(View.INVISIBLE);

                holder.noImage.clearAnimation();
            }
        }

        // 次に、positionにあるデータを表示する

        NotificationBook book = (NotificationBook) fragment.books.get(position);

        // A null entry skips image and badge binding, but the delete listener below is still
        // attached.
        if (book != null)
        {
            if (holder.thumbnail != null && holder.noImage != null)
            {
                holder.noImage.setVisibility(View.INVISIBLE);

                // The listener shows the thumbnail or the placeholder when the view reports that
                // its enabled state changed.
                holder.thumbnail.setListener(new BookThumbnailListener(this,
                        holder.thumbnail, holder.noImage));

                if (book.getThumbnailUrl() != null)
                {
                    holder.thumbnail.loadImage(book.getThumbnailUrl());
                }
                else
                {

                    // サムネイルがない場合の表示
                    holder.noImage.setVisibility(View.VISIBLE);

                }
            }

            // The label is rewritten on every bound row with the same value; when books is empty
            // no row binds, which is why load sets it directly in that case.
            String hitCount = Integer.toString(fragment.hitCount);
            fragment.hitCountText.setText("該当" + hitCount + "件");
            fragment.hitCountText.setTextSize(12);

            // Books carry no badge data here, so all four badge views are hidden on every bind.
            holder.readerIcon.setVisibility(View.INVISIBLE);
            holder.traceZoomIcon.setVisibility(View.INVISIBLE);
            holder.campaignText.setVisibility(View.INVISIBLE);
            holder.reserveText.setVisibility(View.INVISIBLE);
        }

        // The position is captured now; after a delete, the refresh triggered by
        // BookDeleteCallback rebinds rows so listeners get the shifted positions.
        fragment.deleteTab.setOnClickListener(new DeleteClickListener2(this, position));
        convertView
                .setBackgroundResource(DrawableResources.button_store_default);

        return convertView;
    }
}
