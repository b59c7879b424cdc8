/*
 * Produces and caches book cover images. createCoverBitmap renders a cover through a book reader
 * and blocks on a latch until the thumbnail reports back. updateThumbnailRecord encodes that
 * bitmap as a JPEG, optionally under a size limit, and records the file in the database.
 * loadThumbnail keeps one JPEG per bookshelf layout and re-renders it when the screen's pixel
 * height changes. renderCoverTemplate and saveCoverImage draw a title and subtitle over a template
 * image. Every file writer shares closeQuietly to release a stream left open by a failed write.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.ThumbnailDevice;
import jp.co.sydatra.base.ebook.view.page.reader.BookReaderFactory;
import jp.co.sydatra.ebook.core.common.HBCoverThumbnailerFactory;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException;

public class CoverThumbnails {
    private static final float DISPLAY_TOPCOVER_WIDTH_WITH_CLAMP = 200.0f;
    
    private static final int COVER_THUMBNAIL_SCALING_FACTOR = 2;

    /**
     * Synchronously create the cover thumbnail of a book.
     * @param path file path.
     * @param  size size of the desired thumbnail.
     * @return returns the image, or null on failure
     */
    public static Bitmap createCoverBitmap(String path, int size) {
        Context context = EbookApplication.getAppContext();
        try {
            // The reader receives the temp directory path; an HBReaderException from here or from
            // the thumbnailer skips straight to the null result.
            HBReader reader = BookReaderFactory.createReader(path, StoragePaths.getTempDir().getAbsolutePath(), false);
            
            // The count is one because LatchThumbnailListener counts down on both completion and
            // failure, so either outcome releases the wait below.
            CountDownLatch latch = new CountDownLatch(1);
            HBPageThumbnail thumbnail = HBCoverThumbnailerFactory.createCoverThumbnailer(
                    context, reader, new LatchThumbnailListener(latch)).createCoverThumbnail(size);
            
            // wait for the thumbnail to be rendered, at most 4 seconds
            if(thumbnail != null) {
                thumbnail.execute();
                // The wait ends either by a callback or by the 4000 ms timeout, and in both cases
                // whatever getBitmap holds is returned.
                latch.await(4000, TimeUnit.MILLISECONDS);
                return thumbnail.getBitmap();
            }
        } catch (HBReaderException e) {
            DebugLog.logEntry(CoverThumbnails.class);
        } catch (InterruptedException e) {
            // An interrupt during the wait is logged, and the method then returns null.
            DebugLog.logEntry(CoverThumbnails.class);
        }
        
        return null;
    }
    
    // One cached thumbnail per layout; it is re-used if it exists and still has the screen's pixel height.
    public static Bitmap loadThumbnail(String path, int layout, int screenRealPixelHeight) {
        // A path with no extension dot after its last slash yields null, so such a book gets no
        // cached thumbnail.
        String baseName = getFileBaseName(path);
        if (baseName == null) {
            return null;
        }
        // Each book gets its own subdirectory named after its base name, and it holds at most one
        // file for each of the three layouts.
        File thumbnailDirectory = new File(StoragePaths.getThumbnailDir(9),
                baseName);
        if (!thumbnailDirectory.exists()) {
            thumbnailDirectory.mkdirs();
        }
        File file = null;
        switch (layout) {
        case BookshelfConfig.LAYOUT_BIAXIAL:
            file = new File(thumbnailDirectory, "biaxial");
            break;
        case BookshelfConfig.LAYOUT_GRID:
            file = new File(thumbnailDirectory, "grid");
            break;
        case BookshelfConfig.LAYOUT_LIST:
            file = new File(thumbnailDirectory, "list");
            break;
        // Any layout other than the three known values returns null without rendering anything.
        default:
            return null;
        }
        
        // if the screen height has changed, then re-render
        Bitmap bm;
        // getImageSize decodes only the bounds, so the check allocates no pixels. A mismatch, such
        // as a cached 1280-pixel-high image on a 1920-pixel screen, makes renderAndSave overwrite
        // the file.
        if (!file.exists() || getImageSize(file.getAbsolutePath()).y != screenRealPixelHeight) {
            bm = renderAndSave(path, file.getAbsolutePath(), screenRealPixelHeight);
        } else {
            bm = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bm;
    }
    
    /**
     * Renders through ThumbnailLoader at the given pixel height and writes a quality-100 JPEG to
     * thumbnailPath. The bitmap is returned even when writing fails; only a null render gives
     * null.
     */
    private static Bitmap renderAndSave(String path, String thumbnailPath, int screenRealPixelHeight) {
        Bitmap bm = ThumbnailLoader.loadFileThumbnail(path, screenRealPixelHeight);
        if (bm != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(thumbnailPath);
                bm.compress(CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                DebugLog.logEntry(CoverThumbnails.class);
            } catch (IOException e) {
                DebugLog.logEntry(CoverThumbnails.class);
            } finally {
                closeQuietly(fos);
            }
        }
        return bm;
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without building a
     * bitmap, so this reads a stored image's dimensions cheaply.
     */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        return new Point(imageWidth, imageHeight);
    }

    /**
     * Create the Book Cover of the book located at filePath, save it and
     * update the database record with it
     * 
     * @param id [in] unique_id of the record that needs to be updated
     * @param filePath [in] path of the book whose cover is created
     */
    public static boolean updateThumbnailRecord(int id, String filePath) {
        // The requested size is 200 times 0.6 of the screen density, doubled, truncated to an int,
        // then doubled again. At density 2.0 this is 200 * 1.2 * 2 = 480, giving 960.
        Bitmap bitmap = createCoverBitmap(filePath, (int)(DISPLAY_TOPCOVER_WIDTH_WITH_CLAMP * (ScreenUnits
                .getDensity() * 0.6f) * COVER_THUMBNAIL_SCALING_FACTOR) * COVER_THUMBNAIL_SCALING_FACTOR);
        boolean bSuccess = false;

        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                String fileName = StoragePaths.buildUniqueName(".jpg");
                String mImagePath = new File(StoragePaths.getThumbnailDir(1),
                        fileName).getAbsolutePath();

                fos = new FileOutputStream(mImagePath);

                // cover image save
                if (AppConfig.thumbnailSizeLimit > 0) {
                    // A first encoding at quality 100 into memory only measures the byte size;
                    // that buffer is then discarded.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(CompressFormat.JPEG, 100, baos);
                    int byteArraySize = baos.size();

                    // JPEGフォーマット
                    // サイズ上限との比率でパーセンテージを計算して変換（最大100%）
                    int percent = (int) AppConfig.thumbnailSizeLimit * 100 / byteArraySize;
                    // Example: a limit of 50000 against a 200000-byte full-quality encoding gives
                    // 50000 * 100 / 200000 = 25, which is used as the JPEG quality. An image
                    // already under the limit computes above 100 and is clamped.
                    if (percent > 100) {
                        percent = 100;
                    }
                    baos.close();
                    bitmap.compress(CompressFormat.JPEG, percent, fos);
                } else {
                    // 画像サイズの制限無し
                    bitmap.compress(CompressFormat.JPEG, 100, fos);
                }

                fos.flush();
                fos.close();

                {
                    // update image path and size
                    NativeMethod4Common database = new NativeMethod4Common();
                    // The record receives the path, the original-device code, and the bitmap's
                    // height and then width. bSuccess becomes true only when this update reports
                    // success.
                    bSuccess = database.updateThumbnail(id, mImagePath, ThumbnailDevice.THUMBNAIL_DEVICE_ORIGINAL.code,
                            bitmap.getHeight(), bitmap.getWidth(), true, null);
                }
            } catch (FileNotFoundException e) {
                DebugLog.logEntry(CoverThumbnails.class);
            } catch (IOException e) {
                DebugLog.logEntry(CoverThumbnails.class);
            } finally {
                closeQuietly(fos);

                // Recycling in finally releases the bitmap whether the write and the update
                // succeeded or threw, so the bitmap cannot be used after this method.
                bitmap.recycle();
            }
        }
        return bSuccess;
    }

    /**
     * create the cover by overwriting the bitmap on the template image. <br>
     */
    public static Bitmap renderCoverTemplate(String title, String subTitle) {
        // Picks one of five filter colors at random and grays the title and subtitle. It sets the
        // target height to round(200 * density * 0.6 * 2), for example 480 at density 2.0.
        final BitmapTextRenderer coverRenderer = new BitmapTextRenderer(EbookApplication.getAppContext());
        int colorIndex = (new Random()).nextInt(5);
        int filterColors[] = {
                0x99cc0000, 
                0x99cccc00, 
                0x9900cc00, 
                0x990000cc, 
                0x99cc00cc
        };
        coverRenderer.applyScreenFilter(filterColors[colorIndex]);
        coverRenderer.setTitleGray();
        coverRenderer.setSubtitleGray();
        coverRenderer.targetHeight = Math.round(DISPLAY_TOPCOVER_WIDTH_WITH_CLAMP * (ScreenUnits.getDensity() * 0.6f) * 2f);
        return coverRenderer.render(DrawableResources.cover_template, title, subTitle);
    }

    /**
     * @return the file name without a dot and a prefix path.
     */
    public static String getFileBaseName(String path) {
        if (path == null || path.length() == 0)
            return null;
        // Example: for /books/novel.epub the last dot is at 12 and the last slash at 6, so the
        // result is substring(7, 12) = novel. Taking the minimum with length - 1 keeps end inside
        // the string.
        int end = Math.min(path.lastIndexOf('.'), path.length() - 1);
        int start = Math.max(path.lastIndexOf('/'), 0);
        // When the dot comes right after or before the last slash, as in /dir/.epub or /a.b/c, the
        // name would be empty or inverted, so null is returned.
        if (start + 1 < end)
            return path.substring(start + 1, end);
        else
            return null;
    }

    /**
     * Unlike the other members, this is an instance method. It returns the absolute path of the
     * new JPEG, or an empty string when opening or writing the file failed.
     */
    public final String saveCoverImage(String title, String subTitle) {
        String mImagePath = "";
        FileOutputStream fos = null;
        try {
            Bitmap bmp = renderCoverTemplate(title, subTitle);
            {
                String fileName = StoragePaths.buildUniqueName(".jpg");
                mImagePath = new File(StoragePaths.getThumbnailDir(1), fileName)
                        .getAbsolutePath();
            }

            fos = new FileOutputStream(mImagePath);
            bmp.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            bmp.recycle();
        } catch (FileNotFoundException e) {
            mImagePath = "";
            DebugLog.logEntry(getClass());
        } catch (IOException e) {
            mImagePath = "";
            DebugLog.logEntry(getClass());
        } finally {
            closeQuietly(fos);
        }
        return mImagePath;
    }

    /** Closes a thumbnail stream left open by a failed write; a failure to close is only logged. */
    private static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                DebugLog.logEntry(CoverThumbnails.class);
            }
        }
    }
}
