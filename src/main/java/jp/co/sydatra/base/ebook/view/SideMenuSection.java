/*
 * Wraps an inflated sidebar section: a header with a title, an optional action icon and a knob,
 * plus a content container that expands and collapses. Header clicks go to
 * SectionHeaderClickListener, which reads the container's visibility and calls setExpanded with
 * the opposite state. A collapse runs a ResizeAnimation and leaves SectionAnimationListener to set
 * the container GONE. The knob's rotation follows the state: 90 degrees when expanded, 0 when
 * collapsed.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;


import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * サイドバーメニュー項目のセクションを表現するビュー部品です。
 */
public final class SideMenuSection {
	/**
	 * The root view.
	 */
	View rootView;

	/**
	 * The content container.
	 */
	public ViewGroup contentContainer;

	/**
	 * セクションのビューを作成します。
	 * 
	 * @param context
	 *            サイドバーのコンテキスト
	 * @param resid
	 *            セクションのタイトルの文字列リソースID
	 */
	public SideMenuSection(Context context, int resid) {
		// The string resource is resolved here and passed on, so both constructors build the same
		// view tree.
		this(context, context.getResources().getString(resid));
	}

	/**
	 * セクションのビューを作成します。
	 * 
	 * @param context
	 *            サイドバーのコンテキスト
	 * @param text
	 *            セクションのタイトル文字列
	 */
	public SideMenuSection(Context context, String text) {

		this.rootView = View.inflate(context, LayoutIds.base_sidemenu_section, null);
		// Starts at the expanded angle; the container's initial visibility comes from the layout,
		// so the two should agree.
		com.nineoldandroids.view.ViewHelper.setRotation(rootView.findViewById(ViewIds.base_sidemenu_section_knob), 90.0f);

		// ContentContainerをセットアップ
		contentContainer = (ViewGroup) rootView
				.findViewById(ViewIds.base_sidemenu_section_content);

		// 指定されたテキストをセクションタイトルとして表示
		TextView title = (TextView) rootView.findViewById(ViewIds.base_sidemenu_section_title);
		title.setText(text);

		// セクションのヘッダーがタップされたら開閉処理
		View sectionHeader = rootView.findViewById(ViewIds.base_sidemenu_section_header);
		// The listener keeps this section and toggles it based on contentContainer's visibility.
		sectionHeader.setOnClickListener(new SectionHeaderClickListener(this));
	}

	/**
	 * アクションをセットします。
	 */
	public final void setActionIcon(int resid,
			View.OnClickListener listener) {
		ImageView iv = (ImageView) rootView.findViewById(ViewIds.base_sidemenu_section_action);
		iv.setImageResource(resid);
		iv.setOnClickListener(listener);
		// The action icon becomes visible only once an icon and listener are set.
		iv.setVisibility(View.VISIBLE);
	}

	/**
	 * タイトルをセットします。
	 */
	public final void setTitle(String title) {
		((TextView) rootView.findViewById(ViewIds.base_sidemenu_section_title)).setText(title);
	}

	/**
	 * 可視状態を変更します。
	 */
	public final void setVisible(boolean show) {
		// GONE removes the whole section from layout, header included, without changing its
		// expanded state.
		rootView.setVisibility(show == true ? View.VISIBLE : View.GONE);
	}

	/**
	 * コンテンツエリアの展開状態を変更します。
	 */
	public final void setExpanded(boolean expand) {

		// 開閉ノブを回転する
		View knob = rootView
				.findViewById(ViewIds.base_sidemenu_section_knob);

		if (expand == true) {
			// Expanding an already visible container is a no-op, so repeated calls do not restart
			// the knob animation.
			if (contentContainer.getVisibility() != View.VISIBLE) {
				// アニメーションを解除してサイズを戻す
				contentContainer.clearAnimation();
				ViewGroup.LayoutParams llp = contentContainer.getLayoutParams();
				// Resets the height to WRAP_CONTENT after clearAnimation stops any running
				// collapse, so the container measures to its content again.
				llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				contentContainer.setLayoutParams(llp);
				contentContainer.setVisibility(View.VISIBLE);
				contentContainer.requestLayout();
				com.nineoldandroids.view.ViewPropertyAnimator.animate(knob).setDuration(300L).rotation(90.0f);
			}

		} else {
			// The container stays VISIBLE during the 400 ms collapse. A second collapse call
			// before it ends therefore starts another animation.
			if (contentContainer.getVisibility() != View.GONE) {
				// 縮小アニメーションを付けて、最後にGONE
				ResizeAnimation anim = new ResizeAnimation(this.contentContainer);
				anim.setDuration(400);
				anim.setAnimationListener(new SectionAnimationListener(this));
				// SectionAnimationListener sets the container GONE when the animation ends, which
				// is what later marks the section collapsed.
				contentContainer.startAnimation(anim);
				com.nineoldandroids.view.ViewPropertyAnimator.animate(knob).setDuration(300L).rotation(0.0f);
			}
		}
	}
	
}
