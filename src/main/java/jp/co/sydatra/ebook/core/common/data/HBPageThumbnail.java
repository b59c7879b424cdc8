package jp.co.sydatra.ebook.core.common.data;

import android.graphics.Bitmap;

/**
 * A page image drawn in the background: execute starts it, the listener hears when it is ready.
 */
public interface HBPageThumbnail {
	public interface HBPageThumbnailListener {
		public void onPageThumbnailComplete(HBPageThumbnail thumbnail);

		public void onPageThumbnailFailed();
	}

	public void execute();

	public void cancel();

	public boolean isReady();

	public Bitmap getBitmap();

	public HBPageThumbnailListener getListener();

	public void setListener(HBPageThumbnailListener listener);
}
