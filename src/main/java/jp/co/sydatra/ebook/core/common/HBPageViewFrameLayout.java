package jp.co.sydatra.ebook.core.common;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The page view as the screen places it: a FrameLayout that is an HBPageView.
 */
public abstract class HBPageViewFrameLayout extends FrameLayout implements HBPageView {
	public HBPageViewFrameLayout(Context context) {
		super(context);
	}
}
