/*
 * Logs out of Dropbox from the settings screen. The session is cleared and the stored keys are
 * erased. If a DropboxUploaderClient exists, its remote callback is unregistered, its service
 * connection is unbound and its remote is asked to shut down. Finally the Dropbox preference is
 * refreshed.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.os.RemoteException;
import android.preference.Preference;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.dropbox.DropboxUploaderClient;

//Dropboxログアウトのクリック処理
final class LogoutClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceActivity activity;

    LogoutClickListener(final PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final EbookApplication app = EbookApplication.getInstance();

        // Dropboxセッションをクリア
        ((com.a.a.a.a) app.dropboxSession.a()).a();
        // 認証情報を消す
        EbookApplication.saveDropboxKeys(null, null);
        // DropboxManagerとの接続を解除
        if (EbookApplication.getDropboxManager() != null) {
            final DropboxUploaderClient dropboxManager = EbookApplication.getDropboxManager();
            // コールバックの登録を解除
            if (dropboxManager.remote != null) {
                // A RemoteException here is swallowed, so a failed unregister does not stop the
                // unbind and shutdown steps below.
                try {
                    dropboxManager.remote.unregister(dropboxManager.callback);
                } catch (final RemoteException e) {
                    // 無視する
                }
            }
            // The connection is nulled after unbinding, so a second logout does not try to unbind
            // it again.
            if (dropboxManager.connection != null) {
                app.unbindService(dropboxManager.connection);
                dropboxManager.connection = null;
            }
            // This runs after unbinding and reuses the remote reference still held in
            // dropboxManager.
            if (dropboxManager.remote != null) {
                try {
                    dropboxManager.remote.setShutdownRequested(true);
                } catch (final RemoteException e) {
                    // 無視する
                }
            }
        }
        // Refreshes the settings screen's Dropbox entry so it reflects the logged-out state.
        activity.updateDropboxLink();

        // True marks the click as handled.
        return true;
    }

}
