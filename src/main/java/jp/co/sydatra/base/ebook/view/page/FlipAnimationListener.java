/*
 * Receives the callbacks of the flip animation that BottomMenuPanel.setStyleIcon starts. It holds
 * the target TextView and drawable id so the icon can be replaced partway through the flip.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.animation.Animation;
import android.widget.TextView;

final class FlipAnimationListener implements Animation.AnimationListener {
    final BottomMenuPanel panel;
    final TextView textView;
    final int iconRes;

    FlipAnimationListener(BottomMenuPanel bottomMenuPanel, TextView textView, int iconRes) {
        this.panel = bottomMenuPanel;
        this.textView = textView;
        this.iconRes = iconRes;
    }

    /**
     * Start and end need no action; the only icon change happens in onAnimationRepeat.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    // the icon is swapped when the flip animation repeats
    @Override
    public final void onAnimationRepeat(Animation animation) {
        this.textView.setCompoundDrawablesWithIntrinsicBounds(0, this.iconRes, 0, 0);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
