/*
 * Holds process-wide Otto Bus instances; only the primary one is reachable through a getter.
 */
package jp.co.sydatra.base.ebook.util;

import com.squareup.otto.Bus;

public final class CacheHolder {
    private static Bus primaryCache = new Bus();
    
    private static Bus secondaryCache = new Bus();
    
    public static Bus getPrimaryCache() {
        return primaryCache;
    }
    
}
