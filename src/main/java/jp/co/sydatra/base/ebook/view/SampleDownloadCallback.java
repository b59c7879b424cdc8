/*
 * Store callback for the sample-file request. It closes the waiting dialog, then does one of three
 * things: starts the download from the first returned file's first URL, finishes the activity when
 * the list is empty, or shows the error reason.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.ProgressDialog;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.util.callbacks.EmptyStoreCallback;

final class SampleDownloadCallback extends EmptyStoreCallback {
    final SampleActivity activity;
    final ProgressDialog progressDialog;
    final String url;

    SampleDownloadCallback(SampleActivity activity, ProgressDialog dialog, String url) {
        this.activity = activity;
        this.progressDialog = dialog;
        this.url = url;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onSampleFiles(ArrayList list, int result, String reason) {
        // 書籍ファイル取得のレスポンスが来たので、ダイアログを閉じる
        progressDialog.dismiss();

        // A result of 0 is success; any other value goes to showError with the given reason.
        if (result == 0) {
            if (list.size() != 0) {
                // HYFileより新URLを取得しダウンロード開始
                FileInformation fileInformation = (FileInformation) list.get(0);
                // Only the first file and its first URL are used; the url stored at construction
                // is passed alongside it.
                String baseUrl = fileInformation.getUrlArray()[0];
                SampleActivity.startDownload(activity, baseUrl, url);
            } else {
                activity.finish();
            }
        } else {
            SampleActivity.showError(activity, reason);
        }
    }
}
