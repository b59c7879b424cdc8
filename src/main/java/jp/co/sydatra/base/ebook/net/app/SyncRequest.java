/*
 * Holds a code and text alongside the LoginTaskLauncher it belongs to.
 */
package jp.co.sydatra.base.ebook.net.app;

public final class SyncRequest {
    int code;
    String text;
    final LoginTaskLauncher host;

    public SyncRequest(LoginTaskLauncher host) {
        this.host = host;
    }
}
