/*
 * Loads the next page of a store list off the UI thread. doInBackground passes its arguments to
 * the fragment's loadNextPage, and onPostExecute hands the resulting PageProgram to
 * onNextPageLoaded on the UI thread.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;

final class StorePageLoadTask extends AsyncTask {
	final StoreListFragment2 store;
	
	StorePageLoadTask(StoreListFragment2 owner) {
		super();
		this.store = owner;
	}
	@Override
	protected final Object doInBackground(Object[] args) {
		String[] argsArray = (String[])args;
		return this.store.loadNextPage(argsArray);
	}
	@Override
	protected final void onPostExecute(Object result) {
		PageProgram pageProgram = (PageProgram)result;
		this.store.onNextPageLoaded(pageProgram);
	}
}
