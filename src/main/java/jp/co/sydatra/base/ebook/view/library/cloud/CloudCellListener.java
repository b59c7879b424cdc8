/*
 * CloudCell calls onCellTapped on drag start; its handler calls onCellChanged.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import jp.co.sydatra.base.ebook.view.library.gesture.PageView;

public interface CloudCellListener {
	void onCellChanged(CloudCell cell);
	void onCellTapped(PageView cell);
}
