/*
 * Fills the left menu's content container with up to three book thumbnails. onPreExecute clears
 * the container on the UI thread. doInBackground takes the list passed as the first argument,
 * builds each scaled image view, and hands it to onProgressUpdate, which adds it to the container.
 * Each thumbnail gets a ThumbnailClickListener that opens that book.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.util.CoverThumbnails;
import jp.co.sydatra.base.ebook.util.ScreenUnits;

final class ThumbnailLoadTask extends AsyncTask {
    /**
     * Set in onPreExecute, which runs before doInBackground reads it for its context.
     */
    private ViewGroup container;
    /**
     * Read by ThumbnailClickListener to start the relay activity and to finish the current one.
     */
    final LeftMenuFragment overlay;

    ThumbnailLoadTask(LeftMenuFragment overlay) {
        super();
        this.overlay = overlay;
    }

    /**
     * The byte argument is ignored; this delegates to the one-argument constructor.
     */
    ThumbnailLoadTask(LeftMenuFragment overlay, byte marker) {
        this(overlay);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        ArrayList alist[] = (ArrayList[])aobj;
        int thumbSize = Math.round(ScreenUnits.dpToPx(70F));
        int padding = Math.round(ScreenUnits.dpToPx(5F));
        int currentBookId = overlay.pageMarks.bookId;
        ArrayList arraylist = alist[0];
        // Leave out the book that is currently open
        for(int index = 0; index < arraylist.size(); index++)
            if(((LeftMenuThumbnail)arraylist.get(index)).getBook_id() == currentBookId) {
                arraylist.remove(index);
                index--;
            }

        // At most three thumbnails are built; an empty list builds none.
        int count = Math.min(3, arraylist.size());
        for(int index = 0; index < count; index++) {
            LeftMenuThumbnail leftmenuthumbnail = (LeftMenuThumbnail)arraylist.get(index);
            Bitmap bitmap = BitmapFactory.decodeFile(leftmenuthumbnail.getThumbnailpath());
            // If the thumbnail file cannot be decoded, a generated cover is used instead.
            if(bitmap == null) {
                new CoverThumbnails();
                bitmap = CoverThumbnails.renderCoverTemplate("BOOK", null);
            }
            int height;
            int width;
            // The longer side is scaled to thumbSize with integer division. For example, a 140×200
            // image with thumbSize 140 becomes 98×140, since 140*140/200 = 98.
            if(bitmap.getWidth() > bitmap.getHeight()) {
                width = thumbSize;
                height = (width * bitmap.getHeight()) / bitmap.getWidth();
            } else {
                height = thumbSize;
                width = (height * bitmap.getWidth()) / bitmap.getHeight();
            }
            ImageView imageview = new ImageView(container.getContext());
            imageview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, height, 1.0F));
            imageview.setBackgroundResource(DrawableResources.button_default);
            imageview.setPadding(padding, padding, padding, padding);
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The source bitmap is recycled only when createScaledBitmap returned a new object, so
            // a bitmap that is still in use is not freed.
            if(bitmap1 != bitmap)
                bitmap.recycle();
            imageview.setImageBitmap(bitmap1);
            imageview.setOnClickListener(new ThumbnailClickListener(this, leftmenuthumbnail));
            // Each view is published as soon as it is built, so thumbnails appear one by one.
            publishProgress(new View[] {
                imageview
            });
        }

        // Padding is updated after every thumbnail has been published.
        overlay.updatePadding();
        return null;
    }

    @Override
    protected final void onPreExecute() {
        container = overlay.menuTab.contentContainer;
        container.removeAllViews();
    }

    @Override
    protected final void onProgressUpdate(Object aobj[]) {
        View aview[] = (View[])aobj;
        for(int i = 0; i < aview.length; i++)
            container.addView(aview[i]);

    }
}
