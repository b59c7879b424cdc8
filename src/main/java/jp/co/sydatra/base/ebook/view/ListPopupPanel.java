/*
 * Popup panel whose content is inflated from list_popup_panel. Each setter looks up the list view
 * by list_popup_panel_list through PanelPopupWindow.findChildView and hands the click listener or
 * adapter to it.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * ListPopupPanel
 * ListView表示用のPopupPanel<br>
 * @hide
 *
 */
public final class ListPopupPanel extends PanelPopupWindow {

	/**
	 * コンストラクタ<br>
	 * @param context
	 */
	public ListPopupPanel( Context context ) {
		super( context, LayoutIds.list_popup_panel );
	}

	/**
	 * 項目リストViewを返す
	 * @return ListView 項目リストView
	 */
	private ListView getListView() {
		// The view is looked up on every call rather than cached; if the layout has no view with
		// this id, the lookup returns null.
		return ( ListView )findChildView( ViewIds.list_popup_panel_list );
	}

	/**
	 * 項目クリックリスナー設定
	 * @param onItemClickListener
	 */
	public final void setItemClickListener( AdapterView.OnItemClickListener onItemClickListener ) {
		getListView().setOnItemClickListener( onItemClickListener );
	}

	/**
	 * リストアダプタ設定<br>
	 * @param adapter 設定するアダプタ。
	 */
	public final void setListAdapter( ListAdapter adapter ) {
		getListView().setAdapter( adapter );
	}
	
}
