package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.meta.NetDRMServerUrl;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for LicenseService's natives (the licence API). It always refuses: no content is
 * downloadable under a licence check. The DRM server URLs point at the loopback licence server
 * (LoopbackHost /drm/...) on NetConfig's host, which refuses every key request as well.
 */
@Implements(value = LicenseService.class, isInAndroidSdk = false)
public class ShadowLicenseService {
    @Implementation
    protected NetResult checkContentDownloadable(String contentId, boolean isPurchased) {
        int status = StoreServer.check(true);
        NetResult r = StoreServer.fill(new NetResult(), status, StoreServer.message(status));
        r.setbResult(status == StoreServer.OK);
        r.setBoolValue(false);
        return r;
    }

    @Implementation
    protected NetDRMServerUrl getDRMServerUrl() {
        int status = StoreServer.check(false);
        NetDRMServerUrl url = StoreServer.fill(new NetDRMServerUrl(), status, StoreServer.message(status));
        String base = NetConfig.scheme + "://" + NetConfig.host + "/drm/";
        url.setGrantUrl(base + "grant");
        url.setRegrantUrl(base + "regrant");
        url.setEnsureUrl(base + "ensure");
        return url;
    }
}
