package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager whose swiping is switched by one static flag. It starts locked.
 */
public class LockableViewPager extends ViewPager {
  /**
   * スワイプのロック判定用の変数
   */
  private static boolean swipeLocked = true;

  /**
   * スワイプのロック判定用の変数に変更を加える.
   * 
   * @param locked true ロックする / false ロックを解除する
   */
  public static void setSwipeLocked(boolean locked) {
    // The flag is static, so it locks or unlocks every instance at once.
    swipeLocked = locked;
  }

  /**
   * スワイプ速度のしきい値. Set here and by setSwipeLockVelocity, but never read.
   */
  private int swipeLockVelocity;

  /**
   * コンストラクタ.
   * 
   * @param context コンテキスト
   */
  public LockableViewPager(Context context) {
    super(context);
    // The threshold is one fifth of the device maximum fling velocity. For example, 8000 px/s
    // gives 1600.
    swipeLockVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 5;
  }

  /**
   * コンストラクタ.
   * 
   * @param context コンテキスト
   * @param attrs 属性値
   */
  public LockableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    swipeLockVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 5;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // While locked, the pager never intercepts, so child views get every touch.
    return swipeLocked ? false : super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While locked, always false, so this pager never consumes a touch event itself.
    return swipeLocked ? false : super.onTouchEvent(event);
  }

  /**
   * スワイプ速度のしきい値を設定する.
   * 
   * @param velocityPixel スワイプ速度。ピクセル単位
   */
  public void setSwipeLockVelocity(int velocityPixel) {
    swipeLockVelocity = velocityPixel;
  }

}
