/*
 * Base popup panel. The public constructor inflates a layout, and the private one sets up a
 * focusable, outside-touchable, wrap-content window with the dropdown panel background and float
 * animation. showAtAnchor measures the content, adds the background's padding, and converts
 * alignment constants through AnchorAlignSwitchMap into drop-down offsets. Each show overload
 * stores the anchor and swallows exceptions from the platform call, so a failed show leaves the
 * window hidden with no error. Below API 14 the platform's scroll listener is replaced through
 * reflection with ScrollListenerWrapper.
 */
package jp.co.sydatra.base.ebook.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StyleIds;

/**
 * PanelPopupWindow<br>
 * PopupWindowを表現、配置した各コンポーネントの選択状態変更やパネル表示処理など汎用処理を実装<br>
 * @hide
 *
 */
@SuppressLint("RtlHardcoded")
public class PanelPopupWindow extends PopupWindow {

	/** アンカーView */
	private View anchor;

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 * @param layoutId 元ビューIDの為のレイアウトID
	 */
	public PanelPopupWindow( Context context, int layoutId ) {
		// The layout is inflated with a null parent, so the root's XML layout params are not
		// applied; the size comes from the wrap-content settings below.
		this( context, View.inflate( context, layoutId, null ) );
	}

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param contentView 元ビュー
	 */
	private PanelPopupWindow( Context context, View contentView ) {
		super( context );
		/* コンテントビュー */
		setContentView( contentView );
		/* フォーカス可、他を触ると閉じる */
		setFocusable( true );
		setOutsideTouchable( true );
		/* 背景をセット */
		setBackgroundDrawable( context.getResources().getDrawable( DrawableResources.abc_menu_dropdown_panel_holo_light ) );
		/* 横幅をコンテンツサイズに */
		setWidth( WindowManager.LayoutParams.WRAP_CONTENT );
		/* 高さをコンテンツサイズに */
		setHeight( WindowManager.LayoutParams.WRAP_CONTENT );
		// The window layout mode is also set to wrap content, so the window takes the measured
		// content size instead of fixed pixel values.
		setWindowLayoutMode( WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT );
		/* 表示アニメーション */
		setAnimationStyle( StyleIds.AnimationFloatInOut );

		/* 古いOSではスクロールリスナーをアンカー確認付きのものに差し替える */
		if ( Build.VERSION.SDK_INT < 14 ) {
			try {
				// Reads PopupWindow's private mAnchor and mOnScrollChangedListener fields. If
				// either field is missing or can't be accessed, the catch below leaves the
				// platform listener in place.
				Field anchorField = PopupWindow.class.getDeclaredField( "mAnchor" );
				anchorField.setAccessible( true );
				Field listenerField = PopupWindow.class.getDeclaredField( "mOnScrollChangedListener" );
				listenerField.setAccessible( true );
				ViewTreeObserver.OnScrollChangedListener listener = ( ViewTreeObserver.OnScrollChangedListener )listenerField.get( this );
				// The original listener is wrapped rather than dropped, so scroll tracking still
				// reaches it while the anchor is alive.
				listenerField.set( this, new ScrollListenerWrapper( this, anchorField, listener ) );
			}
			catch ( Exception e ) {
				/* 差し替え失敗時は何もしない */
			}
		}
	}

	/**
	 * ViewGroupの子Viewの選択状態を調整
	 * 
	 * @param viewGroup ViewGroup
	 * @param selectedId 選択
	 */
	private static void applySelectionState( ViewGroup viewGroup, int selectedId ) {
		/* ViewGroupがnullでない場合 */
		if ( viewGroup != null ) {
			/* 子View数分 */
			for ( int i = 0; i < viewGroup.getChildCount(); i++ ) {
				/* 子View */
				View v = viewGroup.getChildAt( i );
				/* Viewグループの場合 */
				if ( v instanceof ViewGroup ) {
					// Recursion covers nested groups. Only leaf views get a selected state; the
					// groups themselves are never changed.
					applySelectionState( ( ViewGroup )v, selectedId );
				}
				/* 単独のView */
				else {
					/* 選択をセット */
					v.setSelected( v.getId() == selectedId );

					// Every leaf TextView is set again, so one that was selected earlier goes back
					// to the default typeface.
					if ( v instanceof TextView ) {
						/* 選択状態に応じて太字を切り替える */
						( ( TextView )v ).setTypeface( v.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT );
					}
				}
			}
		}
	}

	/**
	 * 子Viewを検索<br>
	 * 
	 * @param id
	 *            ViewID
	 * 
	 * @return 検索一致view
	 */
	public final View findChildView( int id ) {
		// Returns null when no view in the content has the id.
		return getContentView().findViewById( id );
	}

	/**
	 * グループの選択を標記<br>
	 * 
	 * @param groupId
	 *            ViewGroupID
	 * @param selectedId
	 *            選択状態
	 */
	public final void setGroupSelection( int groupId, int selectedId ) {
		/* グループを取得 */
		View v = getContentView().findViewById( groupId );
		/* グループについて選択状態を適用する */
		if ( v != null && v instanceof ViewGroup ) {
			// Ids that are not found, and views that are not groups, are ignored without error.
			applySelectionState( ( ViewGroup )v, selectedId );
		}
	}

	/**
	 * アンカーにつける<br>
	 * 
	 * @param anchor
	 *            アンカー元
	 * @param verticalAnchorAlign
	 *            縦アラインメント
	 * @param horizontalAnchorAlign
	 *            横アラインメント
	 * @param xOffset
	 *            xオフセット
	 * @param yOffset
	 *            yオフセット
	 */
	public final void showAtAnchor( View anchor, int verticalAnchorAlign, int horizontalAnchorAlign, int xOffset, int yOffset ) {
		/* アンカーを画面上のViewに */
		this.anchor = anchor;
		// Measuring with UNSPECIFIED gives the content's natural size, so offsets can be worked
		// out before the window is shown.
		getContentView().measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );

		Rect padding = new Rect();
		// Uses the padding of the same background drawable set in the constructor, so the outer
		// window size includes it.
		EbookApplication.getAppContext().getResources().getDrawable( DrawableResources.abc_menu_dropdown_panel_holo_light ).getPadding( padding );

		int measuredWidth = getContentView().getMeasuredWidth() + padding.left + padding.right;
		int totalHeight = getContentView().getMeasuredHeight() + padding.top;
		// For example, content of 200x100 with 8px padding on each side gives 216 wide and 116
		// high.
		int measuredHeight = totalHeight + padding.bottom;

		// Offsets are relative to the anchor's bottom-left corner. Branch 1 puts the popup above
		// the anchor, 2 leaves it below, and 3 centres it vertically. With an anchor 48 high and a
		// popup 116 high, branch 1 subtracts 164 and branch 3 subtracts 24+58=82.
		// verticalAnchorAlign must be from 1 to the table length, or the lookup throws.
		switch ( AnchorAlignSwitchMap.verticalMap[ verticalAnchorAlign - 1 ] ) {
			case 1:
				yOffset -= measuredHeight + anchor.getHeight();
				break;
			case 2:
				break;
			case 3:
				yOffset -= anchor.getHeight() / 2 + measuredHeight / 2;
				break;
			default:
				break;
		}

		// Unlike yOffset, xOffset is replaced, so the caller's value survives only when the table
		// entry is 0. Branch 1 puts the popup's right edge at the anchor's left edge, and 2 puts
		// its left edge at the anchor's right edge. Branch 3 centres it: an anchor 100 wide with a
		// popup 216 wide gives 50-108=-58.
		switch ( AnchorAlignSwitchMap.horizontalMap[ horizontalAnchorAlign - 1 ] ) {
			case 1:
				xOffset = 0 - measuredWidth;
				break;
			case 2:
				xOffset = anchor.getWidth() + 0;
				break;
			case 3:
				xOffset = anchor.getWidth() / 2 - measuredWidth / 2 + 0;
				break;
			default:
				break;
		}

		try {
			// The overload with a gravity argument exists from API 19; here gravity is passed as
			// 0.
			if ( Build.VERSION.SDK_INT >= 19 ) {
				showAsDropDown( anchor, xOffset, yOffset, 0 );
			}
			else {
				showAsDropDown( anchor, xOffset, yOffset );
			}
		}
		catch ( Exception e ) {
			/* 表示に失敗した場合は無視 */
		}
	}

	/**
	 * 窓を閉じる<br>
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * ドロップダウン表示<br>
	 * 
	 * @param anchor
	 */
	@Override
	public void showAsDropDown( View anchor ) {
		// The anchor is recorded before showing and stays recorded even if the show call below
		// throws and the exception is ignored.
		this.anchor = anchor;

		try {
			super.showAsDropDown( anchor );
		}
		catch ( Exception e ) {
			/* 表示に失敗した場合は無視 */
		}
	}

	/**
	 * ドロップダウン表示
	 * 
	 * @param anchor
	 */
	@Override
	public void showAsDropDown( View anchor, int xoff, int yoff ) {
		this.anchor = anchor;

		try {
			super.showAsDropDown( anchor, xoff, yoff );
		}
		catch ( Exception e ) {
			/* 表示に失敗した場合は無視 */
		}
	}

	/**
	 * ドロップダウン表示(gravity指定)
	 * 
	 * @param anchor
	 */
	@Override
	@TargetApi( 19 )
	public void showAsDropDown( View anchor, int xoff, int yoff, int gravity ) {
		this.anchor = anchor;

		try {
			super.showAsDropDown( anchor, xoff, yoff, gravity );
		}
		catch ( Exception e ) {
			/* 表示に失敗した場合は無視 */
		}
	}

	/**
	 * 位置指定表示
	 * 
	 * @param anchor
	 */
	@Override
	public void showAtLocation( View anchor, int gravity, int x, int y ) {
		// Here the view only supplies the window token; the position comes from gravity, x and y.
		this.anchor = anchor;

		try {
			super.showAtLocation( anchor, gravity, x, y );
		}
		catch ( Exception e ) {
			/* 表示に失敗した場合は無視 */
		}
	}

}
