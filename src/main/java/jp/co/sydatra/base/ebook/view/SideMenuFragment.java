/*
 * Shared base for side menu fragments. It tracks one anchored popup in popupWindow, shown by
 * showPopup and dismissed by dismissPopup or on a configuration change. It walks view trees to
 * mark the clicked leaf selected and bold, or to attach one click listener to every leaf that has
 * an id. It binds string adapters to SimpleSpinner and attaches the selection listener through a
 * posted runnable. It also sizes and animates a left margin view from the SlidingMenu touch margin
 * threshold.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.ScreenUnits;

/**
 * サイドメニュー共通スーパークラスです。
 */
public class SideMenuFragment extends Fragment {
	
	/**
	 * The most recent popup passed to showPopup. A new call overwrites the reference without
	 * dismissing the previous popup.
	 */
	public BaseDialog popupWindow = null;

	/**
	 * Select matching children.
	 */
	private static void selectMatchingChildren(ViewGroup group, int clickedId) {
		
		// A null group is allowed and does nothing, so callers need not check the lookup result.
		if (group == null) return;

		// Only leaf views change state; groups are descended into and are never selected
		// themselves.
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof ViewGroup) {
				selectMatchingChildren((ViewGroup) v, clickedId);
			} else {
				// Each leaf is selected exactly when its id equals clickedId. With leaves 5, 6 and
				// 7 and clickedId 6, only 6 ends selected and bold, while 5 and 7 are deselected
				// and set back to normal weight.
				v.setSelected(v.getId() == clickedId);
				if (v instanceof TextView) {
					((TextView) v).setTypeface(
							(v.isSelected() ) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				}
			}
		}
	}
	
	/**
	 * Sets the click listener recursive.
	 */
	public static void setClickListenerRecursive(ViewGroup parent,
			View.OnClickListener clickListener) {

		// Unlike selectMatchingChildren, parent must not be null.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View clickableChild = parent.getChildAt(i);

			if (clickableChild instanceof ViewGroup) {
				setClickListenerRecursive((ViewGroup) clickableChild, clickListener);
			} else {
				int id = clickableChild.getId();
				// Leaves without a positive id, including those with View.NO_ID (-1), get no
				// listener, so the shared listener can tell senders apart by id.
				if (id > 0) {
					clickableChild.setOnClickListener(clickListener);
				}
			}
		}
	}

	/**
	 * Find view safe.
	 *
	 * @param id the id
	 * @return the view
	 */
	public final View findViewSafe(int id) {
		// Returns null instead of failing when the fragment has no view, before it is created or
		// after it is destroyed.
		return getView() == null ? null : getView().findViewById(id);
	}

    /**
     * ポップアップウインドウを表示します。
     * メニュー選択時に使用します。
     *
     * @param view the view
     * @param popup the popup
     * @return the base dialog
     */
	public BaseDialog showPopup(BaseDialog popup, View view) {
		// When either argument is null nothing happens and popup is returned unchanged, possibly
		// null, leaving popupWindow untouched.
		if (popup != null && view != null) {
			popupWindow = popup;
			// The anchor is marked selected while the popup is open; a ViewDeselectListener built
			// with this fragment and the anchor is set as the dismiss listener.
			view.setSelected(true);
			popup.setOnDismissListener(new ViewDeselectListener(this, view));
			// Shown below the anchor and aligned to its right edge, with no offsets.
			popup.showAtAnchor(view, VerticalAnchorAlign.BELOW,
					HorizontalAnchorAlign.RIGHT, 0, 0);
		}

		return popup;
	}

	/**
	 * ポップアップウインドウを解除します。
	 */
	public void dismissPopup() {
		// Skipped when the fragment is detached. popupWindow keeps its reference here, unlike in
		// onConfigurationChanged.
		if (getActivity() != null) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * ビューのIDから子ビューを再帰的に検索し、選択済みにします。
	 * 
	 * @param ancestorId 親ビューのID
	 * @param clickedId クリックされたボタンのID
	 */
	public final void selectChildById(int ancestorId, int clickedId) {
		// getView() must not be null, so this is valid only while the fragment's view exists. The
		// instanceof check also rejects a null lookup.
		View ancestor = getView().findViewById(ancestorId);
		if (ancestor != null && ancestor instanceof ViewGroup) {
			selectMatchingChildren((ViewGroup) ancestor, clickedId);
		}
	}

    /**
     * スピナー定義を設定します。
     * プルダウンではなく、タップでダイアログを選択表示する特殊仕様です。
     */
	public final void setupSpinner(SimpleSpinner spinner,
			int arrayResourceId, AdapterView.OnItemSelectedListener listener) {

		// リソースから選択肢の配列を取得
		String[] choices = getResources().getStringArray(arrayResourceId);

		// ArrayAdapterをセットアップ
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), LayoutIds.spinner_text_item,
				choices);
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The adapter is set immediately, while the listener is handed to a SpinnerListenerSetter
		// posted to run 500 ms later. SimpleSpinner.setAdapter resets the selection to 0.
		spinner.postDelayed(new SpinnerListenerSetter(this, spinner, listener), 500);
	}

	/**
     * スピナー定義を設定します。
     * 項目が文字列リストで渡されます。
     */
	public final void setupSpinnerList(SimpleSpinner spinner,
			List<String> stringList, AdapterView.OnItemSelectedListener listener) {

		// ArrayAdapterをセットアップ
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				LayoutIds.spinner_text_item, stringList);
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Same as setupSpinner but with a list of strings, and the listener runnable is posted
		// with no delay, so it runs on a later pass of the UI message loop.
		spinner.post(new SetItemListenerRunnable(this, spinner, listener));
	}

    /**
     * タッチマージンを更新します。
     */
	public final void updateTouchMargin() {
		// The activity must be attached. Nothing happens if its layout has no sliding_menu view.
		SlidingMenu menu = (SlidingMenu) getActivity().findViewById(
				ViewIds.sliding_menu);
		if (menu != null) {
			showLeftMargin(menu.getTouchmodeMarginThreshold());
		}
	}

    /**
     * 左側のマージンを表示します。
     */
	public final void showLeftMargin(int touchMargin) {
		// The activity layout must contain sidemenu_margin_left, since its layout params are read
		// without a null check.
		View leftMargin = getActivity().findViewById(
				ViewIds.sidemenu_margin_left);
				
		// touchMargin is converted from dp to pixels and rounded to the nearest whole pixel, e.g.
		// 30.6 becomes 31.
		int pixels = Math.round(ScreenUnits.dpToPx(touchMargin));
		ViewGroup.LayoutParams lp = leftMargin.getLayoutParams();
		lp.width = pixels;
		leftMargin.setLayoutParams(lp);
		leftMargin.setVisibility(View.VISIBLE);
		Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(), AnimRes.glimmer);
		// The view is made visible, then the glimmer animation runs with a HideOnAnimationEnd
		// listener built with this fragment and the margin view.
		alphaAnim.setAnimationListener(new HideOnAnimationEnd(this, leftMargin));
		leftMargin.startAnimation(alphaAnim);
	}

	/**
	 * 画面回転の際にはポップアップを非表示にします。
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Dismisses and also clears the reference, so a later dismissPopup does nothing.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
