/*
 * Reuses bitmaps by exact size. release appends a bitmap to a list of at most five, recycling the
 * oldest beyond that. obtain removes the first pooled bitmap with matching width and height, or
 * else creates a new ARGB_8888 one. A reused bitmap keeps its previous pixels.
 */
package jp.co.sydatra.ebook.core.view.pool;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedList;

public class BitmapPool {
    private static final BitmapPool instance = new BitmapPool();

    public static BitmapPool getInstance() { return instance; }

    private final LinkedList bitmaps = new LinkedList();

    public BitmapPool() {

    }

    public Bitmap obtain(int width, int height) {
        synchronized (this) {
            for (Iterator<Bitmap> it = bitmaps.iterator(); it.hasNext(); ) {
                Bitmap result = it.next();
                if (result.getWidth() == width && result.getHeight() == height) {
                    it.remove();
                    return result;
                }
            }
        }

        // On out-of-memory, recycle the oldest pooled bitmap and retry a few times.
        Bitmap result = null;
        // Creation is tried up to four times. After each of the first three out-of-memory errors,
        // the oldest pooled bitmap is recycled and garbage collection is requested; the fourth
        // failure is rethrown.
        for (int i = 0; ; ++i) {
            try {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                break;
            } catch (OutOfMemoryError e) {
                if (i >= 3) {
                    throw e;
                }

                synchronized (this) {
                    if (!bitmaps.isEmpty()) {
                        ((Bitmap) bitmaps.removeFirst()).recycle();
                    }
                }

                System.gc();
                System.runFinalization();
                System.gc();
            }
        }
        return result;
    }

    /**
     * Recycles every pooled bitmap. Bitmaps already handed out by obtain are not tracked here.
     */
    public void clear() {
        synchronized (this) {
            for (Bitmap bitmap : (LinkedList<Bitmap>)bitmaps) {
                bitmap.recycle();
            }
            bitmaps.clear();
        }
    }

    public void release(Bitmap bitmap) {
        synchronized (this) {
            bitmaps.addLast(bitmap);
            if (bitmaps.size() > 5) {
                ((Bitmap) bitmaps.removeFirst()).recycle();
            }
        }
    }

}
