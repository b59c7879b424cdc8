/*
 * Adapter that shows StoreListFragment3's programs list in the thumbnail grid, reusing rows
 * through a ProgramViewHolder stored as each row's tag. Each bind clears a recycled row's image
 * state, starts the thumbnail load or shows the no-image placeholder, rewrites the fragment's hit
 * count label, and sets the campaign, reserve, reader and trace-zoom badges from the program's
 * items and their first prices. All list data stays in the fragment and is read on each call.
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
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Price;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;

public final class ProgramListAdapter extends BaseAdapter
{
    final StoreListFragment3 fragment;

    private Context context = null;
    /** Layoutを生成して画面に表示するInflater */
    protected LayoutInflater inflater = null;

    public ProgramListAdapter(StoreListFragment3 fragment, Context context)
    {
        super();
        this.fragment = fragment;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount()
    {
        // A null programs list counts as zero rows.
        return fragment.programs != null ? fragment.programs.size() : 0;
    }

    public final Object getItem(int position)
    {
        // Returns the position boxed, not the Program; callers read fragment.programs by index.
        return position;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ProgramViewHolder holder;
        if (convertView == null)
        {
            // 新しいViewであれば、レイアウトを展開する
            convertView = inflater.inflate(LayoutIds.store_thumbnails_item, null);

            // レイアウトから各ViewのインスタンスをViewHolderにキャッシュする
            holder = new ProgramViewHolder();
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
            holder = (ProgramViewHolder) convertView.getTag();
            // Cancelling the load and dropping the old bitmap and listener keeps the previous
            // position's image from appearing in this row.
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

        // positionにあるデータを表示する
        Program program = (Program) fragment.programs.get(position);
        // A null program gets no image or badge binding, only the background below.
        if (program != null)
        {
            if (holder.thumbnail != null && holder.noImage != null)
            {
                holder.noImage.setVisibility(View.INVISIBLE);
                holder.thumbnail.setListener(
                        new ProgramThumbnailListener(this, holder.thumbnail, holder.noImage));

                if (program.getThumbnailUrl() != null)
                {
                    holder.thumbnail.loadImage(program.getThumbnailUrl());
                }
                else
                {
                    // サムネイルがない場合の表示
                    holder.noImage.setVisibility(View.VISIBLE);
                }
            }

            // Every bound row writes the same label text from the fragment's hitCount.
            String hitCount = Integer.toString(fragment.hitCount);
            fragment.hitCountText.setText("該当" + hitCount + "件");
            fragment.hitCountText.setTextSize(12);

            // true の時に 0(View.VISIBLE)、 false の時に 4(View.INVISIBLE)
            Item[] itemArray = program.getItemArray();
            // All badges start hidden so a recycled row does not keep the previous program's
            // badges when its items set none.
            holder.campaignText.setVisibility(View.INVISIBLE);
            holder.reserveText.setVisibility(View.INVISIBLE);
            holder.readerIcon.setVisibility(View.INVISIBLE);
            holder.traceZoomIcon.setVisibility(View.INVISIBLE);
            if (itemArray != null)
            {
                if (itemArray.length > 0)
                {
                    // Each item overwrites the badges, so the last item that sets one decides it;
                    // with an item of type 100 with reader true followed by one of type 5, the
                    // reader icon ends hidden.
                    for (Item itemList : program.getItemArray())
                    {

                        // Only the first price is read; an item with no prices leaves campaign and
                        // reserve as an earlier item set them, e.g. text "10%OFF" from the first
                        // item stays when the second has no prices.
                        if (itemList.getPriceArray().length > 0)
                        {
                            Price price = itemList.getPriceArray()[0];
                            String displayText = price.getDiscountInformation();

                            // An empty discount text hides the campaign label; any other text is
                            // shown as given.
                            if (displayText.equals(""))
                            {
                                holder.campaignText.setVisibility(View.INVISIBLE);
                            }
                            else
                            {
                                holder.campaignText.setText(displayText);
                                holder.campaignText.setVisibility(View.VISIBLE);
                            }

                            holder.reserveText
                                    .setVisibility((price.isReservable() ? View.VISIBLE : View.INVISIBLE));
                        }

                        // Only items whose type equals 100 can show the reader and trace-zoom
                        // icons, each by its own flag.
                        if (itemList.getItemType() == 100)
                        {
                            holder.readerIcon.setVisibility((itemList.isReaderFlag() ? View.VISIBLE
                                    : View.INVISIBLE));
                            holder.traceZoomIcon
                                    .setVisibility((itemList.isTraceZoomFlag() ? View.VISIBLE
                                            : View.INVISIBLE));
                        }
                        else
                        {
                            holder.readerIcon.setVisibility(View.INVISIBLE);
                            holder.traceZoomIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        }

        // The background is set on every bind, new or recycled.
        convertView
                .setBackgroundResource(DrawableResources.button_store_default);

        return convertView;
    }

}
