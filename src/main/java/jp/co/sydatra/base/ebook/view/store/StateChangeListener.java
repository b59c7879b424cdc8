/*
 * Callback with a single method that receives a view's new enabled flag.
 */
package jp.co.sydatra.base.ebook.view.store;

public interface StateChangeListener {
	/**
	 * このビューがイネーブルが変更されたときに通知。
	 */
	public void onEnabledChanged(boolean enabled);
}
