package jp.co.sydatra.base.ebook.view.page.data;

import java.io.Serializable;

public final class ReadingSettings
	implements
		Serializable {
	/* Last update time */
	public long lastDateTime;
	
	/** Font size adjustment */
	public double fontSize = 1.0;
	
	/** Page turning direction: 1 vertical, 2 horizontal, 0 otherwise */
	public int turning = 0;
	
	private int reserved = 0;
	
	/** Reading position (its startIndex holds the last index) */
	public AnnotationSummary position;

	/**
	 * Values outside 0.5 to 2.0 (bounds inclusive) reset to 1.0, e.g. 3.0 gives 1.0.
	 */
	public final void setFontSize(double oldFontSize) {
		if (oldFontSize < 0.5 || oldFontSize > 2.0) {
			oldFontSize = 1.0;
		}
		fontSize = oldFontSize;
	}
}
