/*
 * Feeds the bookmark thumbnail grid. Each cell shows a bookmarked page's number and a thumbnail
 * generated asynchronously, with a delete button and a tap that jumps to the page. For reverse
 * order the cells in each row are mirrored and the count is padded to whole rows, and cells that
 * map past the end of items are made invisible. Each bound cell is tagged with its item id, and
 * its image view with the pending thumbnail job. A recycled cell uses those tags to cancel the old
 * job, and the load listener uses them to ignore results for a cell that has since been rebound.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

final class ThumbnailAdapter extends BaseAdapter {
    /**
     * @param thumbWidth
     *            幅
     * @param thumbHeight
     *            高さ
     * @param reverseOrder
     *            反転（右開き／左開き）
     * @param columns
     *            列数（1行のアイテム数）
     * @param items
     *            しおり
     */
    ThumbnailAdapter(final ThumbnailGridFragment fragment, final int thumbWidth,
            final int thumbHeight, final boolean reverseOrder, final int columns,
            final List<AnnotationSummary> items) {
        super();

        this.fragment = fragment;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.reverseOrder = reverseOrder;
        this.columns = columns;
        this.items = items;
    }

    @Override
    public int getCount() {
        // CHECKSTYLE:OFF
        int size = items.size();
        // In reverse order the count is rounded up to whole rows: 7 bookmarks in 3 columns give 3
        // * ((6 / 3) + 1) = 9 cells, the last two blank. In normal order the count is the number
        // of bookmarks, and an empty list gives 0 in both modes.
        if (size == 0) {
            size = 0;
        } else if (reverseOrder) {
            // GridViewに表示するアイテム数（必ず一列全部詰まるようにする）
            size = columns * (((size - 1) / columns) + 1);
        }
        return size;
        // CHECKSTYLE:ON
    }

    @Override
    public Object getItem(int position) {
        // Padding cells beyond the list return null here and -1 from getItemId.
        return (position >= items.size()) ? null : items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the bookmark's startIndex; the cell tag and ThumbnailLoadListener2 compare
        // this value.
        return (position >= items.size()) ? -1 : items.get(position).startIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // Only new cells get their size and padding: the thumbnail size plus 20 pixels, leaving 10
        // pixels of padding on each side.
        if (itemView == null) {
            itemView = View.inflate(fragment.getActivity(), LayoutIds.viewer_thumbnail_item,
                    null);
            itemView.setLayoutParams(new AbsListView.LayoutParams(
                    thumbWidth + 20,
                    thumbHeight + 20));
            itemView.setPadding(10, 10, 10, 10);
        }

        // GridView上位置からしおり上位置を逆算
        // CHECKSTYLE:OFF
        final int pagePosition;
        // Mirrors the column within its row. With 3 columns, grid position 3 is row 1, column 0,
        // and maps to 1 * 3 + 3 - 1 - 0 = 5, while position 5 maps to 3. A mapped index past the
        // list end marks a padding cell.
        if (reverseOrder) {
            int row = position / columns;
            int column = position % columns;
            pagePosition = row * columns + columns - 1 - column;
        } else {
            pagePosition = position;
        }
        // CHECKSTYLE:ON

        if (pagePosition >= items.size()) {
            // 無効なアイテム
            itemView.setVisibility(View.INVISIBLE);
        } else {
            // A recycled cell may have been hidden as padding, so visibility is restored before
            // binding.
            itemView.setVisibility(View.VISIBLE);

            final long identifier = getItemId(pagePosition);
            // The tag holds the bookmark id so the load listener can tell whether this cell still
            // shows the same bookmark when its thumbnail arrives.
            itemView.setTag(Long.valueOf(identifier));
            itemView.findViewById(ViewIds.image_bookmark).setVisibility(View.VISIBLE);
            // Both listeners get pagePosition, the index into items, not the grid position.
            itemView.findViewById(ViewIds.button_edit_bookmark)
                    .setOnClickListener(
                            new BookmarkDeleteClickListener(ThumbnailAdapter.this, pagePosition));

            // リスナの設定
            itemView.setOnClickListener(new ThumbnailClickListener3(ThumbnailAdapter.this, pagePosition));

            // しおりセルに表示しているサムネイル画像で作りかけがあればキャンセル
            final ImageView imageView = (ImageView) itemView.findViewById(ViewIds.image_page);
            final Object tag = imageView.getTag();
            // A job still pending for the cell's previous content is cancelled and detached before
            // a new one starts, so it cannot write into the reused cell.
            if (tag instanceof HBPageThumbnail) {
                ((HBPageThumbnail) tag).cancel();
                ((HBPageThumbnail) tag).setListener(null);
                imageView.setTag(null);
            }

            // A gray placeholder and the page number stay visible until the thumbnail completes or
            // fails.
            imageView.setImageResource(ColorRes.gray8);
            // ページ位置
            final int index = items.get(pagePosition).markType;
            final TextView text = (TextView) itemView.findViewById(ViewIds.viewer_thumbnail_index);
            // markType is used as a zero-based page index, so index 0 is shown as "1".
            text.setText(Integer.toString(index + 1)); // 0始まりのため+1して表示
            text.setVisibility(View.VISIBLE);
            // サムネイル画像生成
            final HBPageThumbnail thumbnail =
                    fragment.pageView.getPageThumbnail(index, thumbWidth, thumbHeight);

            // A null thumbnail leaves the placeholder and page number in place.
            if (thumbnail != null) {
                // 生成完了後リスナを設定する
                // 完了時にセルのタグのIDを照合し、再利用されたセルに別の画像が入らないようにする
                thumbnail.setListener(new ThumbnailLoadListener2(ThumbnailAdapter.this, itemView,
                        identifier, imageView, text));

                // 生成中のサムネイルをイメージセルのタグに設定しておく
                thumbnail.execute();
                // The job is kept on the image view so the next bind of this cell can find and
                // cancel it.
                imageView.setTag(thumbnail);
            }
        }

        return itemView;
    }

    final int thumbWidth;
    final int thumbHeight;
    final boolean reverseOrder;
    final ThumbnailGridFragment fragment;
    final int columns;
    final List<AnnotationSummary> items;
}
