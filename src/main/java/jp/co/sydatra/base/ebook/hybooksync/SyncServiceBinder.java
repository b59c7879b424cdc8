/*
 * In-process binder returned by SyncService.onBind, which SyncServiceStub.onTransact dispatches
 * remote calls to. Every interface call is forwarded to the service except getStatus, which
 * answers 0 here without calling the service.
 */
package jp.co.sydatra.base.ebook.hybooksync;

final class SyncServiceBinder extends SyncServiceStub {

	SyncServiceBinder(SyncService service) {
		this.service = service;
	}

	// アプリのアクティビティ状態通知
	@Override
	public final void setCurrentActivity(int activity) {
		service.setCurrentActivity(activity);
	}

	@Override
	public final void setSyncReady(int syncType) {
		service.setSyncReady(syncType);
	}

	// タスク登録
	@Override
	public final int putTask(int syncType) {
		return service.putTask(syncType);
	}

	// 停止準備完了
	@Override
	public final void setStopReady(boolean ready) {
		service.setStopReady(ready);
	}

	// キャンセル
	@Override
	public final void cancel() {
		service.cancel();
	}

	@Override
	public final int getStatus() {
		return 0;
	}

	final SyncService service;
}
