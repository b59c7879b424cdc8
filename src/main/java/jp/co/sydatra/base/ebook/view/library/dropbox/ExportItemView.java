/*
 * One checkable list row holding a cover, title, author and publisher, built by inflating the item
 * layout into this FrameLayout. Its checked state is a flag mirrored by the visibility of a
 * check-mark image, so a choice-mode list can tick it like any other Checkable view. It keeps the
 * adapter that created it so CoverLoader can reach the shared fallback cover.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AsyncImageView;

final class ExportItemView extends FrameLayout implements Checkable {

    AsyncImageView coverImage;
    TextView titleText;
    TextView authorText;
    TextView publisherText;
    private ImageView checkMark;
    private boolean checked = false;

    final BookAdapter adapter;

    public ExportItemView(BookAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
        // Inflated without a parent and then added as this frame's single child.
        View item = View.inflate(context, LayoutIds.library_dropbox_export_item, null);
        this.coverImage = (AsyncImageView) item.findViewById(ViewIds.library_dropbox_export_item_image);
        this.checkMark = (ImageView) item.findViewById(ViewIds.library_dropbox_export_item_check);
        this.titleText = (TextView) item.findViewById(ViewIds.library_dropbox_export_item_title);
        this.authorText = (TextView) item.findViewById(ViewIds.library_dropbox_export_item_author);
        this.publisherText = (TextView) item.findViewById(ViewIds.library_dropbox_export_item_publisher);
        addView(item);
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
        // INVISIBLE keeps the mark's space, so the row layout doesn't shift when toggled.
        this.checkMark.setVisibility(checked
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public final void toggle() {
        // Goes through setChecked so the mark's visibility follows the flag.
        setChecked(!this.checked);
    }
}
