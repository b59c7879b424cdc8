/*
 * Notified after a surface size change has re-laid out the list.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

public interface CloudListSizeListener {

	public void onSizeChanged();
	
}
