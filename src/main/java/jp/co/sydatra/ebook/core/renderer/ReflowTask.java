/*
 * Continues pagination in the background after DotBookRenderer.reflow has produced the first
 * pages. It starts from the last page already in the shared list, asks the reflower for one page
 * at a time under the renderer's lock, and publishes each one; onProgressUpdate wraps it in a
 * PageEntry and appends it to that same list. When the book ends it returns true, and
 * onPostExecute sets the load state to 0 and tells the page listener about page 0. Cancellation
 * stops the loop before the next page and returns false.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.util.Pair;

import java.util.List;

import jp.co.sydatra.dotbookengine.engine.DotBookEnginePage;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineReflow;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineReflower;
import jp.co.sydatra.ebook.core.util.AsyncTaskCompat;

class ReflowTask extends AsyncTaskCompat<Void, DotBookEnginePage, Boolean> {
    final DotBookRenderer renderer;
    private DotBookEngineReflower reflower;
    private DotBookEngineReflow reflow;
    private List pages;

    public ReflowTask(DotBookRenderer renderer, DotBookEngineReflower reflower, DotBookEngineReflow reflow, List pages) {
        this.renderer = renderer;
        this.reflower = reflower;
        this.reflow = reflow;
        this.pages = pages;
    }

    @Override
    public Boolean doInBackground(Void... param) {
        DotBookEnginePage lastPage = null;

        // An empty list starts from a null last page, which makes the reflower produce the first
        // page.
        if(pages.size() > 0){
            lastPage = ((PageEntry)pages.get(pages.size() - 1)).getPage();
        }

        while (!isCancelled()) {
            Pair result;
            renderer.lock.lock();
            try {
                result = reflower.next(reflow, lastPage, false);
            } finally {
                renderer.lock.unlock();
            }
            // A null page means pagination is complete; this is the only path returning true.
            if (result.second == null) {
                return Boolean.TRUE;
            }
            publishProgress((DotBookEnginePage) result.second);
            lastPage = (DotBookEnginePage) result.second;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A cancelled or unfinished run leaves the load state at 1 and sends no notification.
        if (result) {
            renderer.settings.setLoadState(0);
            if (renderer.pageListener != null) {
                renderer.pageListener.onPageChanged(0);
            }
        }
    }

    @Override
    protected void onProgressUpdate(DotBookEnginePage... values) {
        for (int i = 0; i < values.length; i++) {
            pages.add(new PageEntry(values[i]));
        }
    }
}
