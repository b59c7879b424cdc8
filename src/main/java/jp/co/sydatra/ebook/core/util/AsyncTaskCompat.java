package jp.co.sydatra.ebook.core.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

/**
 * AsyncTaskの前方互換埋め。
 * @param <Params> パラメータ
 * @param <Progress> 進行度
 * @param <Result> 結果
 */
public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * 非同期処理を実行します。
	 * HONEYCOMB以上の環境では {@link #THREAD_POOL_EXECUTOR} が使用されます。
	 * @param params パラメータ
	 * @return {@link #execute(Object...)} の戻り値
	 */
	@SuppressLint("NewApi")
	public AsyncTask<Params, Progress, Result> executeCompat(Params... params) {
		// From Honeycomb, plain execute runs tasks one at a time. The thread pool executor lets
		// them run in parallel, and older versions already used a pool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		} else {
			return (AsyncTask<Params, Progress, Result>) execute(params);
		}
	}
}
