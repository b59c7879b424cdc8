/*
 * A PageProvider with no pages: every index, valid or not, yields null.
 */
package jp.co.sydatra.base.ebook.view.page;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

final class NullPageProvider implements PageProvider {

    @Override
    public final CommonDialogFragment getPage(int pos) {
        return null;
    }
}
