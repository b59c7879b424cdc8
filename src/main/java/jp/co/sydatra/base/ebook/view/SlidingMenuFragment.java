/*
 * Base fragment for side-menu panels. It owns a VelocityTracker that MenuTouchListener reads,
 * recycled in onDestroy. When the "isLeft" argument is present, it attaches that listener to the
 * matching left or right menu layout. closeMenu finds the SlidingMenu view in the activity and
 * calls its c method.
 */
package jp.co.sydatra.base.ebook.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import jp.co.sydatra.base.ebook.ViewIds;

public class SlidingMenuFragment extends Fragment implements View.OnClickListener {

	/**
	 * Obtained when the fragment is built; it must not be used after onDestroy recycles it.
	 */
	final VelocityTracker velocityTracker = VelocityTracker.obtain();

	public static void attachMenuView(SideMenuSection section, ViewGroup parent) {
		// A null section or parent is silently skipped.
		if ((null != section) && (null != parent)) {
			parent.addView(section.rootView);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		velocityTracker.recycle();
		super.onDestroy();
	}

	public void closeMenu() {
		// Does nothing once the fragment is detached or the menu view is absent.
		if (getActivity() != null) {
			SlidingMenu menu = (SlidingMenu) getActivity().findViewById(
					ViewIds.sliding_menu);
			if (menu != null) {
				menu.c();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getArguments() != null && getArguments().containsKey("isLeft")) {
			boolean isLeft = getArguments().getBoolean("isLeft");

			MotionableFrameLayout menuView = (MotionableFrameLayout) getActivity()
					.findViewById(
							isLeft ? ViewIds.layout_menu_left : ViewIds.layout_menu_right);
			if (menuView != null) {
				ViewConfiguration viewConfig = ViewConfiguration.get(getActivity());
				// The close threshold is one sixth of the device's maximum fling velocity, so a
				// maximum of 8000 gives 1333 pixels per second.
				int minimumVelocity = viewConfig.getScaledMaximumFlingVelocity() / 6;
				menuView.setOnInterceptTouchListener(new MenuTouchListener(
						this, isLeft, minimumVelocity));
			}
		}
	}
}
