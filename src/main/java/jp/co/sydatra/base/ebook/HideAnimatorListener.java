package jp.co.sydatra.base.ebook;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Only onAnimationEnd reacts. Setting GONE makes isShown() false, so the next orientation callback makes the
 * button visible again.
 */
final class HideAnimatorListener implements Animator.AnimatorListener {

    final HideButtonTask hideTask;

    HideAnimatorListener(HideButtonTask task) {
        hideTask = task;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // nop.
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // nop.
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        hideTask.activity.lockButton.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // nop.
    }
}
