/*
 * Loads a bitmap from a resource id or a file path in two passes: a bounds-only decode to measure
 * it, then a subsampled decode. The result is then scaled so its height equals standardLength,
 * keeping the aspect ratio. Both loaders share calculateInSampleSize and scaleBitmap.
 */
package jp.co.sydatra.base.ebook.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.sydatra.base.ebook.EbookApplication;

public class ThumbnailLoader {

    public static Bitmap loadResourceThumbnail(int resource, int standardLength) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight; no pixels are decoded.
        BitmapFactory.decodeResource(EbookApplication.getAppContext().getResources(), resource, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, Math.round((float)standardLength * options.outWidth / options.outHeight), standardLength);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return scaleBitmap(BitmapFactory.decodeResource(EbookApplication.getAppContext().getResources(), resource, options), standardLength);
    }
    
    public static Bitmap loadFileThumbnail(String path, int standardLength) {
    	final BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(path, options);
    	// Calculate inSampleSize
    	options.inSampleSize = calculateInSampleSize(options, Math.round((float)standardLength * options.outWidth / options.outHeight), standardLength);
    	// Decode bitmap with inSampleSize set
    	options.inJustDecodeBounds = false;
    	return scaleBitmap(BitmapFactory.decodeFile(path, options), standardLength);
    }
    
    /**
     * Divides the shorter side by its requested length. With a 1200x800 image and standardLength
     * 200, reqWidth is round(200 * 1200 / 800) = 300, and landscape uses round(800 / 200) = 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        
        int inSampleSize = 1;
        
        // An image that already fits the requested size keeps factor 1 and is decoded at full
        // size.
        if (height > reqHeight || width > reqWidth) {
            
            // Calculate ratios of height and width to requested height and
            // width
            if (width > height) {
                inSampleSize = Math.round((float) height
                                          / (float) reqHeight);
                
            } else {
                inSampleSize = Math.round((float) width
                                          / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

	/**
	 * Returns null when decoding failed, when standardLength is 0, or when a size rounds to 0.
	 * Otherwise the original is recycled once a new bitmap is made, so callers must not reuse it.
	 */
	private static Bitmap scaleBitmap(Bitmap original, int standardLength) {
		Bitmap result = null;
        if (original == null) {
            DebugLog.logInfo(ThumbnailLoader.class, "createScaledThumbnail: original is null.");
        } else if (standardLength != 0) {
			// A 300x150 decode with standardLength 100 gives width round(100 * 300 / 150) = 200
			// and height 100.
			int width = Math.round(standardLength * (float)original.getWidth() / original.getHeight());
			int height = Math.round(standardLength);
	        if (width == 0 || height == 0) {
	            DebugLog.logInfo(ThumbnailLoader.class, "createScaledThumbnail failed: %d %d", width, height);
	        } else {
	            result = Bitmap.createScaledBitmap(original, width, height, true);
	            // createScaledBitmap can return the source itself when the size already matches,
	            // and recycling it then would destroy the result.
	            if (result != original) {
	                if (original != null) {
	                    original.recycle();
	                }
	            }
	        }
		}
		return result;
	}
    
}
