/*
 * Replaces PopupWindow's own scroll listener on older platforms; PanelPopupWindow installs it. On
 * each scroll event it reads the popup's mAnchor WeakReference by reflection and passes the event
 * to the original listener only while the anchor view is still referenced.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * アンカーViewが残っている場合のみ元のスクロールリスナーを呼び出すラッパー
 */
final class ScrollListenerWrapper implements ViewTreeObserver.OnScrollChangedListener {

	final PanelPopupWindow popup;
	final Field anchorField;
	final ViewTreeObserver.OnScrollChangedListener originalListener;

	ScrollListenerWrapper( PanelPopupWindow panelPopupWindow, Field anchorField, ViewTreeObserver.OnScrollChangedListener originalListener ) {
		this.popup = panelPopupWindow;
		this.anchorField = anchorField;
		this.originalListener = originalListener;
	}

	@Override
	public final void onScrollChanged() {
		// Reflection or cast failures, and exceptions from the original listener, are swallowed,
		// so a scroll event never raises an error.
		try {
			// PanelPopupWindow's constructor made the field accessible. A null reference means no
			// anchor has been set yet.
			WeakReference<?> mAnchor = ( WeakReference<?> )this.anchorField.get( this.popup );
			if ( mAnchor != null && mAnchor.get() != null ) {
				this.originalListener.onScrollChanged();
			}
		}
		catch ( Exception e ) {
		}
	}

}
