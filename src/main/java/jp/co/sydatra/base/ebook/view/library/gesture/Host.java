package jp.co.sydatra.base.ebook.view.library.gesture;

import android.view.MotionEvent;
import jp.co.sydatra.ebook.animation.Layer;

/**
 * dispatchTouch returns true only when the event lies within the hosted view.
 */
public interface Host {

	/**
	 * 描画ノードを返す。
	 * 
	 * @return 描画ノード。
	 */
	public Layer getNode();

	/**
	 * ビューへタッチイベントを渡す。
	 * 
	 * @param event
	 *            イベント
	 * @return イベントがビューの範囲内ならば true。
	 */
	public boolean dispatchTouch(MotionEvent event);

	public float getHeight();

	/**
	 * PointerView treats the argument as the available width. It then reads the resulting height
	 * through getHeight.
	 */
	public void measure(float margin);

	public Object getTag();

	public float getOffset();

	public void release();

}
