/*
 * Produces the thumbnail bitmap for a StoreThumbnailView from that view's context and imageUrl,
 * ignoring its input. A cached image is returned directly. Otherwise a size is chosen from screen
 * and device checks, ImageCache is asked to cache the image at that size, and the cached bitmap is
 * read back, or null is returned if caching did not succeed.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import jp.co.sydatra.base.ebook.util.DeviceModelChecks;
import jp.co.sydatra.base.ebook.util.Processor;
import jp.co.sydatra.base.ebook.util.ScreenSizeUtil;
import jp.co.sydatra.base.ebook.view.store.list.ImageCache;

final class ThumbnailBitmapLoader
        implements Processor
{
    final StoreThumbnailView thumbnailView;

    ThumbnailBitmapLoader(StoreThumbnailView thumbnailView)
    {
        super();
        this.thumbnailView = thumbnailView;
    }

    public final Object process(Object input)
    {
        Bitmap returnBmp = null;
        if (ImageCache.isCached(thumbnailView.context, thumbnailView.imageUrl))
        {
            returnBmp = ImageCache.getBitmap(thumbnailView.context, thumbnailView.imageUrl);
        }
        else
        {
            // The non-short-circuit | evaluates all three tests; any one of an extra-large screen,
            // a large screen layout or SDK levels 11 to 13 counts as large.
            int size;

            // 大きい画面かどうかの判定
            boolean useLargeImage = ScreenSizeUtil.isXLargeScreen(thumbnailView.context)
                    | (thumbnailView.context.getResources().getConfiguration().screenLayout
                            & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                    | (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 13);

            // サムネイルイメージサイズの確認
            Display display = ((WindowManager) thumbnailView.context.getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Pixels divided by physical dots per inch give inches; e.g. 1080x1920 at 440 dpi is
            // about 2.45 by 4.36 inches, a diagonal near 5.0, so the smaller size is used unless
            // another test holds.
            float widthInch = dm.widthPixels / dm.xdpi;
            float heightInch = dm.heightPixels / dm.ydpi;
            double diagonalInch = Math.sqrt(Math.pow(widthInch, 2) + Math.pow(heightInch, 2));

            // Any one of the diagonal, the large-screen result or the two DeviceModelChecks flags
            // selects 150; otherwise 120 is passed as the size to ImageCache.
            if (diagonalInch >= 6.4 || useLargeImage || DeviceModelChecks.isQuirkModel4 || DeviceModelChecks.isQuirkModel3)
            {
                // 6.4インチ以上の端末などの場合
                size = 150;
            }
            else
            {
                size = 120;
            }

            // Bitmapイメージをセットする。
            if (ImageCache.ensureCachedImage(thumbnailView.context, thumbnailView.imageUrl, size))
            {
                returnBmp = ImageCache.getBitmap(thumbnailView.context, thumbnailView.imageUrl);
            }
        }
        // Null when ensureCachedImage reports that caching did not succeed.
        return returnBmp;
    }

}
