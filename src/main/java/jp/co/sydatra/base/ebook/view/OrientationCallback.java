package jp.co.sydatra.base.ebook.view;

/**
 * OrientationCallback
 * 端末の向きコールバック<br>
 * 
 */
public interface OrientationCallback {
	/**
	 * 画面の向き変更イベント<br>
	 * @param orientation 画面の向き
	 */
	void onOrientationChanged( int orientation );
}
