/*
 * Background page fetch for StoreListFragment3: loadNextPage runs on a worker thread with the
 * given strings, and the PageProgram it returns is handed to applyPage on the UI thread.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;

final class ProgramLoadTask
        extends AsyncTask
{
    final StoreListFragment3 fragment;

    ProgramLoadTask(StoreListFragment3 fragment)
    {
        super();
        this.fragment = fragment;
    }

    protected final Object doInBackground(Object[] data)
    {
        // The cast needs execute to receive an actual String[] array; separate arguments passed to
        // the raw task arrive as an Object[] and the cast throws.
        String[] params = (String[]) data;
        return fragment.loadNextPage(params);
    }

    protected final void onPostExecute(Object result)
    {
        PageProgram pageProgram = (PageProgram) result;
        fragment.applyPage(pageProgram);
    }

}
