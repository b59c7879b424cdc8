/*
 * Runs when a bottom bar popup closes: it clears the fragment's popup reference and, if the anchor
 * button is still selected, unselects it and brings the viewer's bars back, making the bottom bar
 * and its middle and bottom layouts visible and sliding it into place.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import jp.co.sydatra.base.ebook.ViewIds;

final class BottomBarDismissListener
implements PopupWindow.OnDismissListener
{
	final View anchorView;
	final ViewerBottomMenuFragment fragment;

	BottomBarDismissListener(ViewerBottomMenuFragment paramViewerBottomMenuFragment, View paramView)
	{
		this.fragment = paramViewerBottomMenuFragment;
		this.anchorView = paramView;
	}

	@Override
	public final void onDismiss()
	{
		this.fragment.clearPopup();
		if (this.anchorView.isSelected())
		{
			this.anchorView.setSelected(false);
			ViewerOverlay localViewerOverlay = this.fragment.getViewerActivity().overlay;
			localViewerOverlay.barsHiding = false;
			localViewerOverlay.showBars();
			// 0 is View.VISIBLE.
			localViewerOverlay.bottomBar.setVisibility(0);
			localViewerOverlay.bottomBar.findViewById(ViewIds.viewer_bottombar_middlelayout).setVisibility(0);
			localViewerOverlay.bottomBar.findViewById(ViewIds.viewer_bottombar_bottomlayout).setVisibility(0);
			// Slides the bar from a vertical offset of getBottomMenuOffset() back to zero over 400
			// ms.
			TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, localViewerOverlay.getBottomMenuOffset(), 0.0F);
			localTranslateAnimation.setDuration(400L);
			localViewerOverlay.bottomBar.startAnimation(localTranslateAnimation);
		}
	}
}
