/*
 * Animation listener that sets the given view to GONE once the animation ends, so the view no
 * longer takes layout space or receives touches. Start and repeat events are ignored.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    final SideMenuFragment owner;
    final View view;
    HideOnAnimationEnd(SideMenuFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
        // 無処理
    }
    @Override
    public final void onAnimationStart(Animation animation) {
        // 無処理
    }
}
