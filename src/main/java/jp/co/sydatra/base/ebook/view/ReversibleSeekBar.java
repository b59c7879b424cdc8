package jp.co.sydatra.base.ebook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 左右反転して表示できる、段階的に値を変化させるためのGUI部品です。
 */
public class ReversibleSeekBar extends SeekBar {

	/**
	 * 逆向きの場合 = true 通常の場合 = false
	 */
	private boolean reverse = false;
	
	/**
	 * @param context Activity
	 */
	public ReversibleSeekBar(Context context) {
		super(context);	
	}
	
	/**
	 * @param context Activity
	 * @param attrs attributeSet
	 */
	public ReversibleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * @param context Activity
	 * @param attrs attrribute set
	 * @param defStyle style
	 */
	public ReversibleSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * SeekBarを描画する際の処理です。
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// Mirrors horizontally about the view's centre, e.g. on width 200, x=50 is drawn at x=150.
		if (reverse) canvas.scale(-1.0f, 1.0f, this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		super.onDraw(canvas);
	}

	/**
	 * タッチイベントを反転させ、タッチされた際の処理を行います。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The touch x is mirrored to match the flipped drawing, e.g. on width 200 a touch at 30 is
		// handled as 170. The event object is changed in place.
		if (reverse) ev.setLocation(this.getWidth() - ev.getX(), ev.getY());
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 逆方向フラグをセットします。
	 * 
	 * @param reverse
	 *            逆方向の場合 = true 通常の場合 = false
	 */
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}
	
}
