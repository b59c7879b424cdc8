/*
 * Closes the StoreActivity sliding menu when the menu frame sees a fast leftward move. It returns
 * true in that case so the event is consumed.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.MotionEvent;
import android.view.View;

final class MenuSwipeListener implements View.OnTouchListener {

    final StoreLeftMenuFragment fragment;

    MenuSwipeListener(StoreLeftMenuFragment f) {
        this.fragment = f;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean rc = false;

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            fragment.velocityTracker2.addMovement(event);
            // 速度の単位を1ミリ秒にする
            fragment.velocityTracker2.computeCurrentVelocity(1);

            // Velocity is in pixels per millisecond, so this fires when the finger moves left at
            // more than 1 pixel per millisecond.
            if (fragment.velocityTracker2.getXVelocity() < -1.0) {
                ((StoreActivity) fragment.getActivity()).slidingMenu.closeMenu();
                rc = true;
            }
        }
        return rc;
    }
}
