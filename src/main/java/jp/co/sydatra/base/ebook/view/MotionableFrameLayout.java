/*
 * FrameLayout that lets one View.OnTouchListener watch the touch events passing through it. Both
 * onInterceptTouchEvent and onTouchEvent hand the event to the listener first and ignore its
 * return value. They then return the superclass result, so the listener can observe events but
 * never consume or intercept them.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * {@link FrameLayout}を拡張し、{@link View.OnTouchListener} を設定して、<br>
 *     {@link #onInterceptTouchEvent},  {@link #onTouchEvent}のタッチイベントを通知できるようにしたクラスです。
 */
public class MotionableFrameLayout extends FrameLayout {

	/**
	 * Single observer slot; each setOnInterceptTouchListener call replaces it, and null turns
	 * observation off.
	 */
	private View.OnTouchListener interceptTouchListener;
	
	public MotionableFrameLayout(Context context) {
		super(context);
		
		
	}

	
	public MotionableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
	}

	
	public MotionableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(interceptTouchListener != null)interceptTouchListener.onTouch(this, ev);
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down event that no child consumes passes through onInterceptTouchEvent and then
		// through this method, so the listener can receive the same event twice.
		if(interceptTouchListener != null)interceptTouchListener.onTouch(this, event);
		return super.onTouchEvent(event);
	}

	/**
	 * OnInterceptTouchListenerを設定するメソッドです。
	 */
	public void setOnInterceptTouchListener(View.OnTouchListener l){
		this.interceptTouchListener = l;
	}
}
