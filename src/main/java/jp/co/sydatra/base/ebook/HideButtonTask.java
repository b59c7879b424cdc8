/*
 * Runnable that fades the lock button from its current alpha to zero over 300 ms.
 * HideAnimatorListener then sets the button GONE. Both button listeners post it two seconds after
 * showing the button.
 */
package jp.co.sydatra.base.ebook;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * ロックボタンの状態によらず一定時間が経過したら隠す
 */
final class HideButtonTask implements Runnable {

    final LockScreenActivity activity;

    HideButtonTask(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 現在の透明度からフェードアウト
        View view = activity.lockButton;
        // Starting from the live alpha avoids a jump if an earlier fade has already lowered it.
        float curAlpha = AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(view).getAlpha() : view.getAlpha();

        ObjectAnimator animation = ObjectAnimator.ofFloat(
                activity.lockButton, "alpha", new float[]{curAlpha, 0.0f});
        animation.setDuration(300L).addListener(new HideAnimatorListener(this));
        animation.start();
    }
}
