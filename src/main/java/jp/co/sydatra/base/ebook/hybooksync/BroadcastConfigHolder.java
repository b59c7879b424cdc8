/*
 * Process-wide holder of the broadcast settings. It starts with DefaultBroadcastConfig, and
 * setConfig replaces it for every later broadcast.
 */
package jp.co.sydatra.base.ebook.hybooksync;

public final class BroadcastConfigHolder {
    private static BroadcastConfig config = new DefaultBroadcastConfig();
    public static BroadcastConfig getConfig() { return config; }
    public static void setConfig(BroadcastConfig config) {
        BroadcastConfigHolder.config = config;
    }

}
