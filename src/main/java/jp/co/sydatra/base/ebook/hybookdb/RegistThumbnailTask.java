/*
 * Registers a Thumbnail, together with a force flag, through the common native interface under the
 * shared native lock and hands the boolean result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Thumbnail;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistThumbnailTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final Thumbnail thumbnail;
	final boolean force;
	final DataListener callback;
	
	RegistThumbnailTask(NativeMethod4Common common, int tag, Thumbnail thumbnail, boolean force, DataListener callback) {
		super(tag);
		this.common = common;
		this.thumbnail = thumbnail;
		this.force = force;
		this.callback = callback;
	}
	
	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.registThumbnail(thumbnail, force);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// A null or non-Boolean argument throws an exception here, so the base class receives only
		// a boolean value.
		final boolean result = (Boolean)unused;
		super.onPostExecute(result);
	}
}
