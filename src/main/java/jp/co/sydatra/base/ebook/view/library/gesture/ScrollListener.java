/*
 * FlingScroller calls onChanged after each offset change, and onStopped once a fling settles.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public abstract interface ScrollListener
{
	public abstract void onChanged();

	public abstract void onStopped();
}
