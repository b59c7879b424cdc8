/*
 * Fetches the sample file list for BookService's callback path and delivers it through
 * BookCallback.onSampleFiles.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetFileList;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class SampleFileListTask extends SequentialExecutorTask {
	final BookService service;
	final BookCallback callback;

	SampleFileListTask(BookService service, int executorType, BookCallback callback) {
		super(executorType);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object... params) {
		BookRequestArgs args = ((BookRequestArgs[])params)[0];
		// BookService defaulted bookId and itemId to empty strings before they reach this point.
		return service.getSampleFileUrlList(args.bookId, args.itemId);
	}

	@Override
	public final void onPostExecute(Object result) {
		NetFileList ret = (NetFileList)result;
		// Passes the file list, status and message to the callback, then calls the superclass's
		// onPostExecute with the same result.
		callback.onSampleFiles(ret.getFileArray(), ret.getStatus(), ret.getMessage());
		super.onPostExecute(ret);
	}
}
