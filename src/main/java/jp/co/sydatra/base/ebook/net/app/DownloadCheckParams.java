/*
 * Holds the content id and force-check flag that ContentDownloadableTask reads to query
 * LicenseService.
 */
package jp.co.sydatra.base.ebook.net.app;

public final class DownloadCheckParams {
    public String contentId;
    public boolean forceCheck;
    final LicenseService service;

    public DownloadCheckParams(LicenseService service) {
        this.service = service;
    }
}
