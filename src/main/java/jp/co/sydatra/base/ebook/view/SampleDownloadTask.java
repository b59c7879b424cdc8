/*
 * Downloads a sample book file over HTTP on a background thread while a horizontal progress dialog
 * shows the byte count, then opens the viewer on success. doInBackground takes three strings: the
 * download URL, the destination file path and the value passed to the license check. The result is
 * the HTTP status, -1 after a protocol, stream or state exception, or -2 when the license check
 * refuses. Cancelling the dialog cancels the task; on failure the dialog stays up with an error
 * message, and dismissing it finishes the activity.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.BookCrypto;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class SampleDownloadTask extends AsyncTask<String, Integer, Integer> {
    final SampleActivity activity;
    ProgressDialog progressDialog;
    /**
     * Holds the content length captured on the worker thread. The first progress update applies it
     * as the dialog maximum and then resets it to 0, so the maximum is set once.
     */
    int totalBytes = 0;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    SampleDownloadTask(SampleActivity activity) {
        this.cancelListener = new DownloadCancelListener(this);
        this.dismissListener = new DownloadDismissListener(this);
        this.activity = activity;
    }

    SampleDownloadTask(SampleActivity activity, byte unused) {
        this(activity);
    }

    private Integer download(String... urls) {
        int responseCode = -1;

        try {
            long downloadSize = 0;

            // データダウンロード可否チェック
            LicenseService licenseService = new LicenseService();
            // The license check runs only when AppConfig.checkLicense is on. A refusal returns -2
            // at once, before any request is made.
            if (AppConfig.checkLicense && !licenseService.checkContentDownloadable(urls[2], true, null)) {
                return -2;
            }

            HttpClient httpClient = new DefaultHttpClient();
            // ダウンロードリクエスト発行
            HttpGet httpGet = new HttpGet(urls[0]);
            httpGet.setHeader(NetConfig.deviceHeaderName, SampleActivity.getPlatformName());

            // ヘッダのUser-Agentを付与する（特殊パターン用）
            StringBuilder userAgent = new StringBuilder();
            // For example, with appName "App" and appVerison "1.0" the base value is "App/1.0".
            // Without headerSpecialize it grows to "App/1.0 Android/<release> <model>".
            userAgent.append(NetConfig.appName).append("/").append(NetConfig.appVerison);
            if (!NetConfig.headerSpecialize) {
                userAgent.append(" ").append("Android/").append(Build.VERSION.RELEASE);
                userAgent.append(" ").append(Build.MODEL);
            }
            httpGet.setHeader("User-Agent", userAgent.toString());
            // 追加ヘッダのデータ記述。特殊パターンの場合はextHeaderValueに続けてアプリのバージョンを付与
            if (NetConfig.extHeaderName != null && NetConfig.extHeaderName.length() > 0
                    && NetConfig.extHeaderValue != null && NetConfig.extHeaderValue.length() > 0) {
                // The extra header is sent only when both its name and its value are non-empty. In
                // special mode the value gets "/" plus the app version appended.
                String name = NetConfig.extHeaderValue;
                if (NetConfig.headerSpecialize) {
                    name += "/" + NetConfig.appVerison;
                }
                httpGet.setHeader(NetConfig.extHeaderName, name);
            }
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine state = response.getStatusLine();
            responseCode = state.getStatusCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // レスポンスのサイズを取得
                long contentLength;
                contentLength = response.getEntity().getContentLength();
                // The length is -1 when the response gives none; totalBytes then never exceeds 0,
                // so the dialog maximum stays 0.
                totalBytes = (int) contentLength;
                // ファイル格納場所
                File file = new File(urls[1]);
                InputStream inputStream = response.getEntity().getContent();

                BufferedInputStream bis = new BufferedInputStream(inputStream);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    try {
                        byte[] temp = new byte[8192];
                        // Stops at the content length, at end of stream, or on cancellation. An
                        // unknown length (-1) reads until end of stream.
                        while ((contentLength < 0 || downloadSize < contentLength) && !isCancelled()) {
                            int byteReads = bis.read(temp);
                            if (byteReads == -1) {
                                break;
                            }
                            bos.write(temp, 0, byteReads);
                            downloadSize += byteReads;
                            // Each chunk reports the running total, so values[0] in
                            // onProgressUpdate is the byte count so far, for example 8192 after
                            // one full buffer.
                            publishProgress((int) downloadSize);
                        }
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                } finally {
                    bis.close();
                }

                // プライベートダウンロードがオンの場合に実行
                if (AppConfig.decryptDownloaded) {
                    BookCrypto.getBookIdFromFile(file.getAbsolutePath());
                }
            }
        } catch (ClientProtocolException e) {
            // Any protocol, I/O or illegal-state failure collapses to -1, which onPostExecute
            // reports with the generic sample error.
            responseCode = -1;
        } catch (IOException e) {
            responseCode = -1;
        } catch (IllegalStateException e) {
            responseCode = -1;
        }

        // 失敗またはキャンセル
        if (responseCode != HttpURLConnection.HTTP_OK || isCancelled()) {
            // ファイルを削除
            activity.sampleFile.delete();
        }

        return responseCode;
    }

    @Override
    protected final Integer doInBackground(String... urls) {
        return download(urls);
    }

    @Override
    protected final void onPostExecute(Integer responseCode) {
        super.onPostExecute(responseCode);
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // On 200 the viewer opens and the dialog closes. AsyncTask does not call this method
            // for a cancelled task; it calls onCancelled instead.
            SampleActivity.openViewer(activity);
            progressDialog.dismiss();
        } else {
            // -2 shows the not-downloadable message; every other code, including -1 and any
            // non-200 status, shows the generic error.
            if (responseCode == -2) {
                progressDialog.setMessage(activity.getResources().getText(StringIds.message_not_downloadable));
            } else {
                progressDialog.setMessage(activity.getResources().getText(StringIds.sample_error));
            }
            // The dialog stays open to show the message. With the cancel listener removed,
            // cancelling no longer calls task.cancel, and the dismiss listener makes closing the
            // dialog finish the activity.
            progressDialog.setOnCancelListener(null);
            progressDialog.setOnDismissListener(dismissListener);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the dialog exists before any progress
        // update arrives.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.setMessage(activity.getString(StringIds.sample_downloading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum stays 0 until the first progress update supplies the content length.
        progressDialog.setMax(0);
        // プログレスダイアログを表示
        progressDialog.show();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // Reached after cancel, including a cancel from the dialog's cancel listener, instead of
        // onPostExecute; the activity is then finished.
        activity.finish();
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The check keeps setMax from running on every update; when the length is unknown the
        // maximum stays 0.
        if (totalBytes > 0) {
            progressDialog.setMax(totalBytes);
            totalBytes = 0;
        }
        progressDialog.setProgress(values[0]);
    }
}
