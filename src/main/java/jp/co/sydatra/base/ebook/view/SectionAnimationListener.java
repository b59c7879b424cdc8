/*
 * Hides a side menu section's content when its collapse animation ends by cancelling the animation
 * and setting the container GONE. Until then the container stays VISIBLE, so header clicks still
 * treat the section as expanded.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * This class listens the animation end event to hide the content.
 * サイドバーセクション縮小のリスナーです。
 * 
 */
final class SectionAnimationListener implements Animation.AnimationListener {
	final SideMenuSection section;

	SectionAnimationListener(SideMenuSection section) {
		this.section = section;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		animation.cancel();
		this.section.contentContainer.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}
}
