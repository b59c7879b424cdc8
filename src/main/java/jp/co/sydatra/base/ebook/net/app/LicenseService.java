/*
 * Wraps native license calls that check whether content may be downloaded and that fetch the DRM
 * server URL. Each call runs either synchronously or on the DISK_IO executor. With no listener,
 * the native method runs on the calling thread and its status and message are copied into fields
 * for the getters. With a listener, a task is started and the method returns at once.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;
import jp.co.sydatra.base.ebook.net.meta.NetDRMServerUrl;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.AppExecutors;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class LicenseService {

    /**
     * Status code from the last synchronous call, read through getStatusCode; setStatusCode can
     * also write it.
     */
    private int statusCode;

    private String message;


    final native NetResult checkContentDownloadable(String contentId, boolean isPurchased);

    public boolean checkContentDownloadable(String contentId, boolean isPurchased, DrmUrlListener listener) {
        if (contentId == null) {
            // Null becomes an empty id, so neither the native call nor the task receives null.
            contentId = "";
        }
        
        NetResult result = null;
        
        if (listener == null) {
            result = checkContentDownloadable(contentId, isPurchased);
            statusCode = result.getStatus();
            message = result.getMessage();
            return result.getBoolValue();
        } else {
            // Asynchronous path: isPurchased travels as forceCheck. The true returned below only
            // means the task was started, not that the content is downloadable.
            DownloadCheckParams downloadCheckParams = new DownloadCheckParams(this);
            downloadCheckParams.contentId   = contentId;
            downloadCheckParams.forceCheck = isPurchased;
            new ContentDownloadableTask(LicenseService.this, AppExecutors.DISK_IO, listener).execute(new DownloadCheckParams[] { downloadCheckParams });
        }
        return true;
    }

    public DRMServerUrl getDRMServerUrl(DrmUrlListener listener) {
        NetDRMServerUrl netDRMServerUrl = null;

        if (listener == null) {
            netDRMServerUrl = getDRMServerUrl();
            this.statusCode  = netDRMServerUrl.getStatus();
            message = netDRMServerUrl.getMessage();
        }else{
            new DrmServerUrlTask(LicenseService.this, AppExecutors.DISK_IO, listener).execute();
        }
        // Null whenever a listener was given, because only the task fetches the URL in that case.
        return netDRMServerUrl;

    }

    public native NetDRMServerUrl getDRMServerUrl();

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
