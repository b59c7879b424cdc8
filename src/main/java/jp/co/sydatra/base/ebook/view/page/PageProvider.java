/*
 * Supplies the dialog fragment shown for a page, looked up by index.
 */
package jp.co.sydatra.base.ebook.view.page;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

public interface PageProvider {

    CommonDialogFragment getPage(int index);
}
