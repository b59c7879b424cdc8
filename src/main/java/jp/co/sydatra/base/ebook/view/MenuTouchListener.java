/*
 * Watches touches intercepted by a side-menu layout. On each move event (action 2) it feeds the
 * owner's shared VelocityTracker and computes pixels per second. A fling towards the menu's edge
 * faster than the threshold closes the menu and consumes the event. For example, with a threshold
 * of 1333, a left menu closes at an x velocity below -1333.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements android.view.View.OnTouchListener {
    final SlidingMenuFragment owner;
    final boolean isLeft;
    final int minFlingVelocity;

    MenuTouchListener(SlidingMenuFragment slidingmenufragment, boolean flag, int i) {
        owner = slidingmenufragment;
        isLeft = flag;
        minFlingVelocity = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = true;
        if (motionevent.getAction() == 2) {
            owner.velocityTracker.addMovement(motionevent);
            owner.velocityTracker.computeCurrentVelocity(1000);
            // a fast fling towards the menu's own edge closes it
            if (isLeft) {
                if (owner.velocityTracker.getXVelocity() < -minFlingVelocity) {
                    owner.closeMenu();
                    return flag;
                }
            } else if (owner.velocityTracker.getXVelocity() > minFlingVelocity) {
                owner.closeMenu();
                return flag;
            }
        }
        // Other events, and slower moves, are left unconsumed.
        return false;
    }
}
