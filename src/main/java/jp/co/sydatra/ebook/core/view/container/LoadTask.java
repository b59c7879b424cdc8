/*
 * One asynchronous load step for TaskManager. The background half calls the handler's begin with
 * the first state, then takes the handler's monitor before returning the second state. The result
 * half, unless cancelled, refreshes the layout, calls layoutPages, notifies the listener and
 * passes the state to the handler. It always removes itself from the manager's task set.
 */
package jp.co.sydatra.ebook.core.view.container;

import jp.co.sydatra.ebook.core.util.AsyncTaskCompat;

class LoadTask extends AsyncTaskCompat<LoadState, Void, LoadState> {
	
	final TaskManager manager;
	
	private final OnFinishListener listener;

	public LoadTask(TaskManager c, OnFinishListener l) {
		manager = c;
		listener = l;
	}

	// 別スレッドでのバックグラウンド処理
	protected LoadState loadInBackground(LoadState... params) {
		manager.handler.begin(params[0]);
		
		synchronized (manager.handler) {
			return params[1];
		}
	}

	// UIスレッドでの表示処理
	protected void deliverResult(LoadState result) {

		if(!isCancelled()) {
			if (manager.container.pageList != null) {
				manager.container.pageList.refresh();
				manager.container.layoutPages();
			}

			if (listener != null) {
				listener.onFinished();
			}
			manager.handler.notifyState(result);
		}
		manager.tasks.remove(this);
	}

	@Override
	protected LoadState doInBackground(LoadState... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(LoadState result) {
		deliverResult(result);
	}
}
