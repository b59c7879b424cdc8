/*
 * Spinner built on FrameLayout that shows only the adapter's view for the selected position as its
 * single child. A click goes to SpinnerClickListener, and showChoiceDialog wraps the adapter in a
 * DropDownAdapter and shows the SpinnerChoiceDialog created once in init. setAdapter and
 * setSelection rebuild the child view through refreshView; neither notifies itemSelectedListener.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.StyleableIds;

/**
 * プルダウンリストを使わないスピナーです。FrameLayoutの拡張部品です。
 */
public class SimpleSpinner extends FrameLayout {
	// 選択ダイアログ
	protected ChoiceDialog selectionTask;
	// 選択項目変更通知リスナ
	protected AdapterView.OnItemSelectedListener itemSelectedListener;
	// 選択項目位置
	protected int selectedPosition = 0;
	// プルダウンのアダプタ
	protected SpinnerAdapter adapter;

	public SimpleSpinner(Context context) {
		super(context);
		// Both constructor paths run init, so every instance has the background, click listener
		// and choice dialog.
		init();
	}

	public SimpleSpinner(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

		// The styled attributes are obtained and recycled straight away, with no values read.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Spinner, defStyle, 0);

		a.recycle();
	}

	private void init() {
		// ここで背景とタップオブジェクトをセットアップする
		this.setBackgroundResource(DrawableResources.supportapptheme_spinner_background_holo_light);
		this.setOnClickListener(new SpinnerClickListener(this));
		// 選択リスナを作成しておく
		selectionTask = new SpinnerChoiceDialog(this);
	}

	/**
	 * アダプタの項目で選択ダイアログを表示します。
	 */
	static void showChoiceDialog(SimpleSpinner spinner) {
		// A new DropDownAdapter wraps the current adapter each time, so the dialog reflects an
		// adapter set since the last showing.
		spinner.selectionTask.setAdapter(new DropDownAdapter(spinner.adapter));
		spinner.selectionTask.show();
	}

	private void refreshView() {
		// 描画を消しておく
		this.removeAllViews();

		// 要素がない場合、何もすべき事はない
		if (adapter == null || adapter.getCount() == 0) {
			// With no adapter or no items the spinner stays empty and getSelectedView returns
			// null.
			return;
		}
		// 選択位置は要素数の最大以内にする
		selectedPosition = Math.min(adapter.getCount() - 1, selectedPosition);
		// 子供Viewをアダプタから得て追加する
		View child = adapter.getView(selectedPosition, null, this);
		// Only the upper bound is clamped: count 3 and position 5 give 2. Positions must be
		// non-negative, since no lower bound is applied before getView.
		this.addView(child);
	}

	/**
	 * アダプタを取得します。
	 * 
	 * @return アダプタ
	 */
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 項目数を取得します。
	 * 
	 * @return 項目数
	 */
	public int getCount() {
		return (adapter == null) ? 0 : adapter.getCount();
	}

	/**
	 * 選択項目位置を取得します。
	 * 
	 * @return 選択項目位置
	 */
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/**
	 * 項目選択時のビューを取得します。
	 * 
	 * @return 項目選択ビュー
	 */
	public View getSelectedView() {
		// Null when the spinner shows nothing.
		return getChildAt(0);
	}

	public void setAdapter(SpinnerAdapter adapter) {
		this.adapter = adapter;
		// Any previous selection is discarded; a new adapter always starts at position 0.
		this.selectedPosition = 0;
		this.refreshView();
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	public void setSelection(int position) {
		this.setSelectionAndRefresh(position);
	}

	public final void setSelectionAndRefresh(int position) {
		// Stores the position before refreshView clamps it to the last item; the listener is not
		// called.
		this.selectedPosition = position;
		this.refreshView();
	}

}
