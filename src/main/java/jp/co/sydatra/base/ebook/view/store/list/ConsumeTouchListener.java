/*
 * Reports every touch event as handled, so the view this listener is set on consumes all touches
 * it receives.
 */
package jp.co.sydatra.base.ebook.view.store.list;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    final ListProgressingView owner;

    ConsumeTouchListener(ListProgressingView owner) {

        this.owner = owner;
    }

    public final boolean onTouch(View v, MotionEvent event) {

        return true;
    }

}
