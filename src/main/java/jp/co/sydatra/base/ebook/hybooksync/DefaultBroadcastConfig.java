/*
 * Fixed action and permission strings that stay in use until BroadcastConfigHolder.setConfig
 * installs another BroadcastConfig.
 */
package jp.co.sydatra.base.ebook.hybooksync;

final class DefaultBroadcastConfig implements BroadcastConfig {

    @Override
    public final String getPermission() {
        return "jp.co.sydatra.base.ebook.permission.broadcast";
    }

    @Override
    public final String getAction() {
        return "jp.co.sydatra.base.ebook.syncbroadcast";
    }
}
