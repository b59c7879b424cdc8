/*
 * Responds to the dialog StoreChromeClient shows for a matched JavaScript alert: the positive
 * button steps the activity's view pager back one page with smooth scrolling.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class JsAlertDialogListener implements DialogCallback {

    final StoreChromeClient chromeClient;

    JsAlertDialogListener(StoreChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (chromeClient.activity.viewPager != null) {

                // For example, from item 2 the pager moves to item 1; on item 0, or with an empty
                // adapter, it stays where it is.
                int pos = chromeClient.activity.viewPager.getCurrentItem();

                // 前のページが存在すれば戻る
                if (pos > 0 && chromeClient.activity.pagerAdapter.getCount() > 0) {
                    chromeClient.activity.viewPager.setCurrentItem(
                            pos - 1, true);
                }
            }
        }
    }
}
