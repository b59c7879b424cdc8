package jp.co.sydatra.base.ebook.net.util;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native network layer's initNet: reads the settings (NetConfig's plain
 * LoadNetConfig path, asset netconfig.xml) unless they are already in place; the store/library API
 * stand-in (StoreServer) answers from then on, at the host NetConfig names.
 */
@Implements(value = NetUtility.class, isInAndroidSdk = false)
public class ShadowNetUtility {
    @Implementation
    protected void initNet() {
        if (NetConfig.host == null) {
            NetConfig.LoadNetConfig();
        }
        StoreServer.initialized = true;
    }
}
