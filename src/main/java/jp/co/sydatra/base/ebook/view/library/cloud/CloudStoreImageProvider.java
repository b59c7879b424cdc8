/*
 * A Processor that returns the cover bitmap for its key from ImageCache. A cached image is read
 * directly. Otherwise the image is requested with ensureCachedImage and read if that succeeds, and
 * null is returned if it fails. The input value is not used.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.util.Processor;
import jp.co.sydatra.base.ebook.view.store.list.ImageCache;

public final class CloudStoreImageProvider implements Processor {

    final CloudImageLoader owner;
	final Context context;
	final String key;
	
	public CloudStoreImageProvider(CloudImageLoader cloudImageLoader, Context con,
			String str) {
		owner = cloudImageLoader;
		context = con;
		key = str;
	}

	@Override
	public final Object process(Object value) {
        Bitmap icon;
        if (ImageCache.isCached(context, key)) {
        	icon = ImageCache.getBitmap(context, key);
        } else if (ImageCache.ensureCachedImage(context, key, 0)) {
        	icon = ImageCache.getBitmap(context, key);
        } else {
        	icon = null;
        }
        return icon;
	}
	
}
