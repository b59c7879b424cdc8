/*
 * Chrome client for the store WebView that raises the web database quota to 1024 * 1024 * 5 =
 * 5,242,880 bytes, swaps one specific JavaScript alert for a store dialog, passes load progress to
 * the activity, and records page titles in the activity's static history.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Webのタイトルを設定するChromeクライアント。
 */
public final class StoreChromeClient extends WebChromeClient {

    final StoreActivity activity;

    public StoreChromeClient(StoreActivity activity) {
        this.activity = activity;
    }

    // for WebStorage Quota
    @Override
    public final void onExceededDatabaseQuota(String url,
                                              String databaseIdentifier, long currentQuota,
                                              long estimatedSize, long totalUsedQuota,
                                              WebStorage.QuotaUpdater quotaUpdater) {
        // quota更新
        quotaUpdater.updateQuota(1024 * 1024 * 5);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            // Only alerts containing this fixed text are replaced by a type 2 StoreDialogFragment
            // whose positive button goes back one pager page; returning true tells the WebView the
            // alert was handled.
            if (message.indexOf("\u8a72\u5f53\u5546\u54c1\u304c\u3042\u308a\u307e\u305b\u3093") >= 0) {
                new StoreDialogFragment()
                        .showWithType(activity.getSupportFragmentManager(), 2, null, new JsAlertDialogListener(this));
                return true;
            }
        } finally {
            // Runs on every path, so the page script is released without waiting for any dialog.
            result.confirm();
        }

        return false;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // progress is the WebView's 0 to 100 load value.
        activity.self.setProgress(progress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (title != null && StoreActivity.historyTitles == null) {
            StoreActivity.cachedTitle = title;
        }
        else if (title != null && !StoreActivity.historyTitles.contains(title)) {
            // A title not yet in historyTitles is cached only when the activity's current URL is
            // missing from historyUrls.
            if (!StoreActivity.historyUrls.contains(activity.currentUrl)) {
                StoreActivity.cachedTitle = title;
            }
        }
        else if (title != null && StoreActivity.historyTitles.contains(title)) {
            // A title already in historyTitles is cached only when the static cachedUrl is missing
            // from historyUrls.
            if (!StoreActivity.historyUrls.contains(StoreActivity.cachedUrl)) {
                StoreActivity.cachedTitle = title;
            }
        }
        else if (title != null && title.equals("")) {
            StoreActivity.cachedTitle = title;
        }
        else {
            int index = StoreActivity.historyTitles.indexOf(title);
            StoreActivity.cachedTitle = (String) StoreActivity.historyTitles.get(index);
        }
        // Appended on every call, even when unchanged, so historyTitles can repeat entries.
        StoreActivity.historyTitles.add(StoreActivity.cachedTitle);
    }
}
