/*
 * Queues one sync request, of the type in the first argument, on the sync service's binder from a
 * background task. Unless login checks are skipped, it first refreshes the login. It then stops
 * early if a sync is running or the download manager is active, broadcasting a status only in the
 * download cases. Otherwise it binds or restarts the service through the shared
 * SyncServiceManager, polls its syncService field and calls putTask, broadcasting status 2 on
 * timeout or RemoteException.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 同期サービスの同期タスクキューに同期リクエストを追加するタスク
 */
final class SyncRequestTask extends SequentialExecutorTask {

	final SyncServiceManager owner;

    SyncRequestTask(SyncServiceManager owner, int depth) {
        super(depth);
        this.owner = owner;
    }
    /**
     * ・同期サービスへ同期要求タスクをリクエストする。
     * ・サービスにタスクを投げた後、unbindせず接続を維持
     *
     * @return null
     */
	private Void requestSync(Integer... types) {
        if(! AppConfig.skipLoginCheck) {
            // Without stored credentials the task ends with no broadcast, so listeners get no
            // status for this request.
            if (LoginState.hasNoCredentials()) {
                return null;
            }
            LoginService login = new LoginService();
            // ログインチェック
            if(login.checkLogin(false, null) == -1) {
                // autoLogin results are never checked; the request carries on whether or not
                // either login attempt succeeded.
                login.autoLogin(10, null);
            }
            //assertionIdが無ければ再ログイン
            String assertionId = login.getAssertionId();
            if(assertionId == null || assertionId.length() == 0) {
                login.autoLogin(10, null);
            }
        }

        // A sync already in progress ends the task silently, and types[0] is not read on this
        // path.
        if (EbookApplication.getInstance().syncing) {
            return null;
        }

        // ダウンロード中は実行しない
        if (EbookApplication.getDownloadManager().isDownloading()) {
            // Each broadcast here carries types[0] as type and result 0, and reaches only
            // receivers holding the configured permission; status 4 is used for an active download
            // and status 5 below for a busy manager.
            Intent intent = new Intent(BroadcastConfigHolder.getConfig().getAction());
            intent.putExtra("type", types[0]);
            intent.putExtra("result", 0);
            intent.putExtra("status", 4);
            EbookApplication.getInstance().sendBroadcast(intent, BroadcastConfigHolder.getConfig().getPermission());
            return null;
        }
        // ダウンロードマネージャーが処理中の場合もメッセージ通知して実行しない
        if (EbookApplication.getDownloadManager().isBusy()) {
            Intent intent = new Intent(BroadcastConfigHolder.getConfig().getAction());
            intent.putExtra("type", types[0]);
            intent.putExtra("result", 0);
            intent.putExtra("status", 5);
            EbookApplication.getInstance().sendBroadcast(intent, BroadcastConfigHolder.getConfig().getPermission());
            return null;
        }

		if (! SyncServiceManager.isSyncServiceRunning()) {
			// 同期リクエストタスクを投げている間にsyncServiceが起動していなかったら、起動
			this.owner.bindSyncService(EbookApplication.getAppContext());
		} else {
			if (this.owner.syncService == null) {
				// 同期リクエストタスク実行中にsyncServiceが死んでいたら、kill & restart
				SyncServiceManager manager = this.owner;
				Context context = EbookApplication.getAppContext();
				// Nulling connection right after unbinding keeps the same ServiceConnection from
				// being unbound twice, which Android rejects with IllegalArgumentException.
				if (manager.connection != null) {
					context.unbindService(manager.connection);
					manager.connection = null;
				}
				context.stopService(new Intent(context, SyncService.class));
				this.owner.bindSyncService(EbookApplication.getAppContext());
				// 接続完了はこの後のループで nullcheck して待つ
			}
		}
		// count rises after each completed 300 ms sleep, and the loop breaks once it exceeds 30,
		// that is after 31 sleeps (about 9.3 s) without a binder; an interrupted sleep does not
		// advance count.
		int count = 0;
		while (this.owner.syncService == null) {
			try {
				Thread.sleep(300L);
			} catch (InterruptedException ignore) {
				continue;
			}
			if (30 < ++count) {
				break;
			}
		}

        boolean sendError = false;
		// Binderに同期リクエストタスクを投げる
		if (this.owner.syncService != null) {
			try {
				this.owner.syncService.putTask(types[0]);
			} catch (RemoteException muteError) {
                sendError = true;
			}
		} else {
            sendError = true;
		}
        if (sendError) {
            Intent intent = new Intent(BroadcastConfigHolder.getConfig().getAction());
            intent.putExtra("type", types[0]);
            intent.putExtra("result", 0);
            intent.putExtra("status", 2);
            EbookApplication.getInstance().sendBroadcast(intent, BroadcastConfigHolder.getConfig().getPermission());
        }

		return null;
	}

	/**
	 * The array must be an Integer[] at runtime or the cast throws ClassCastException, and it
	 * needs at least one element on every path that reads types[0].
	 */
	@Override
	protected final Object doInBackground(Object[] types) {
		return this.requestSync((Integer[]) types);
	}

}
