/*
 * Prepares and queues the download of a book's content file on a sequential executor. The
 * background step checks the disabled flag and, when configured, the content license. It then
 * works out whether the file is encrypted, builds the local file name, rewrites store content URLs
 * to carry the item id and a login assertion, and hands the request to the download manager. Its
 * result code reaches onPostExecute, which reports only a license refusal to the user.
 */
package jp.co.sydatra.base.ebook.download;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LicenseService;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ContentDownloadTask extends SequentialExecutorTask {
    final DownloadManager owner;
    final boolean encrypted;
    final int bookId;
    final String[] urls;
    final int fileFormat;

    ContentDownloadTask(DownloadManager downloadManager, int executorId, int bookId, String[] urls, boolean encrypted, int fileFormat) {
        super(executorId);
        this.owner = downloadManager;
        this.bookId = bookId;
        this.urls = urls;
        this.encrypted = encrypted;
        this.fileFormat = fileFormat;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // Result codes: -3 when downloads are disabled, -2 when the license check refuses the
        // item, otherwise -1 once the download has been queued.
        Integer num = Integer.valueOf(-1);
        if (DownloadManager.disabled) {
            return Integer.valueOf(-3);
        }
        String checkedItemId = new NativeMethod4Common().getItemId(this.bookId, null);
        LicenseService licenseService = new LicenseService();
        if (AppConfig.checkDownloadLicense && !licenseService.checkContentDownloadable(checkedItemId, false, null)) {
            return Integer.valueOf(-2);
        }
        DownloadServiceClient downloadServiceClient = EbookApplication.getDownloadManager();
        // Only the first URL is used; an empty array yields an empty URL.
        String url = this.urls.length > 0 ? this.urls[0] : "";
        NativeMethod4Common nativeMethod4Common = new NativeMethod4Common();
        int attributeId = nativeMethod4Common.getAttributeId(this.bookId, null);
        String itemId = nativeMethod4Common.getItemId(this.bookId, null);
        boolean encrypt = this.encrypted;
        // A URL ending in the encrypted extension overrides the caller's flag: the book
        // attribute's encrypt flag is saved as true before the path is built, so the file name
        // takes the encrypted form.
        if (!this.encrypted && url.endsWith(AppConfig.encryptedFileExtension)) {
            BookAttribute bookAttribute = (BookAttribute) nativeMethod4Common.getBookAttribute(this.bookId, null);
            bookAttribute.setEncryptFlag(true);
            nativeMethod4Common.updateAttribute(bookAttribute, true, null);
            encrypt = true;
        }
        String downloadFilePath = DownloadManager.getDownloadFilePath(url, this.fileFormat, encrypt, itemId);
        if (url.indexOf("method=DownloadService.getContent") >= 0) {
            String assertionId = new LoginService().getAssertionId();
            StringBuilder sb = new StringBuilder();
            sb.append(NetConfig.scheme);
            sb.append("://");
            sb.append(NetConfig.host);
            sb.append(NetConfig.storeCommonPath);
            sb.append("?method=DownloadService.getContent");
            sb.append("&contentId=");
            sb.append(itemId);
            sb.append("&assertionId=");
            sb.append(assertionId);
            String contentUrl = sb.toString();
            if (url.indexOf("contentId=") > 0) {
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(url);
                urlBuilder.append("&contentId=");
                urlBuilder.append(itemId);
                urlBuilder.append("&assertionId=");
                urlBuilder.append(assertionId);
                contentUrl = urlBuilder.toString();
            }
            url = contentUrl;
        }
        downloadServiceClient.startDownload(url, downloadFilePath, 1, this.bookId, attributeId, true, LoginState.loginId);
        return num;
    }

    @Override
    public final void onPostExecute(Object result) {
        Integer num = (Integer) result;
        // Toast duration 0 is Toast.LENGTH_SHORT; other codes just pass on to the base class.
        if (num.intValue() == -2) {
            Toast.makeText(EbookApplication.getAppContext(), StringIds.message_not_downloadable, 0).show();
        }
        super.onPostExecute(num);
    }
}
