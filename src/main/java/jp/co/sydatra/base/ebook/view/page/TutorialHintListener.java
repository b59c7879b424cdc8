/*
 * Drives the viewer's first-run hints for the page mode. showTutorial plays the scale-in animation
 * on the control that matches the hint type. Confirming and cancelling both mark the main tutorial
 * as shown. hideTutorial accepts every type but takes no action for any of them.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.support.v4.app.Fragment;
import android.view.animation.AnimationUtils;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class TutorialHintListener implements PageModeListener {
	/**
	 * Viewer activity whose views, fragment manager and overlay the hints act on.
	 */
	final ViewerActivity activity;
	
	TutorialHintListener(ViewerActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		// Same flag as onCancel, so either answer counts as having seen the tutorial.
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
	}
	
	@Override
	public void onCancel() {
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
	}
	
	@Override
	public void showTutorial(TutorialType type) {
		// PAGING and any type not listed fall to default and animate nothing.
		switch (type) {
		// Each case looks the control up in the activity's view tree and hands it to
		// startAnimationIfShown with the shared scale-in animation.
		case ALLPAGES:
			ViewHelper.startAnimationIfShown(activity.findViewById(ViewIds.button_thumbnails), 
					AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
			break;
		case BOOKMARK:
			ViewHelper.startAnimationIfShown(activity.findViewById(ViewIds.button_bookmark), 
					AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
			break;
		case HISTORY:
			ViewHelper.startAnimationIfShown(activity.findViewById(ViewIds.button_undo), 
					AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
			break;
		case LEFTMENU:
			// The left menu hint needs the bottom menu fragment to be a ViewerBottomMenuFragment.
			// If it is missing or of another type, no bars are shown and nothing animates.
			Fragment fragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.viewer_bottommenu_fragment);
			if (fragment instanceof ViewerBottomMenuFragment) {
				ViewerBottomMenuFragment viewerBottomMenuFragment = (ViewerBottomMenuFragment) fragment;
				// The bars are brought up first, and only then is the index button inside the
				// bottom bar animated.
				activity.overlay.showBars();
				ViewHelper.startAnimationIfShown(activity.findViewById(ViewIds.viewer_bottombar_index), 
						AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
			}
			break;
		case TEXTMENU:
			ViewHelper.startAnimationIfShown(activity.findViewById(ViewIds.viewer_bottombar_text), 
					AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
			break;
		case STYLEMENU:
			ViewHelper.startAnimationIfShown(activity.findViewById(ViewIds.viewer_bottombar_style), 
					AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
			break;
		case BRIGHTNESSMENU:
			ViewHelper.startAnimationIfShown(activity.findViewById(ViewIds.viewer_bottombar_brightness), 
					AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
			break;
		case OTHERSMENU:
			ViewHelper.startAnimationIfShown(activity.findViewById(ViewIds.viewer_bottombar_others), 
					AnimationUtils.loadAnimation(activity, AnimRes.scale_in_over));
			break;
		default:
			break;
		}
	}

	@Override
	public void hideTutorial(TutorialType type) {
		// Every branch is empty, so hiding any type, including OTHERSMENU through default, changes
		// nothing.
		switch (type) {
		case ALLPAGES:
			
			break;
		case BOOKMARK:
			break;
		case HISTORY:
			break;
		case PAGING:
			break;
		case LEFTMENU:
			break;
		case TEXTMENU:
			break;
		case STYLEMENU:
			break;
		case BRIGHTNESSMENU:
			break;
		default:
			break;
		}
	}
}
