/*
 * Supplies the action and the receiver permission that the sync status broadcasts are sent with.
 */
package jp.co.sydatra.base.ebook.hybooksync;

public interface BroadcastConfig {
    String getPermission();
    String getAction();
}
