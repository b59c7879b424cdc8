/*
 * Fetches a list condition by calling PageService.getListCondition with the offset, limit and
 * keyword from a ListConditionParams in doInBackground, then casts the result to NetListCondition
 * in onPostExecute and passes it to the superclass.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetListCondition;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ListConditionTask extends SequentialExecutorTask {
   final PageService pageService;
   final PageListener listener;

   ListConditionTask(PageService s, int priority, PageListener l) {
      super(priority);
      pageService = s;
      listener = l;
   }

   @Override
   public final Object doInBackground(Object... arg) {
      // The varargs array itself must be a ListConditionParams[], not an Object[] holding one, or
      // this cast throws ClassCastException; only the first element is read.
      ListConditionParams params = ((ListConditionParams[])arg)[0];
      return pageService.getListCondition(params.offset, params.limit, params.keyword);
   }

   @Override
   public final void onPostExecute(Object result) {
      // A null result fails at getStatus with NullPointerException before the superclass sees it.
      NetListCondition lc = (NetListCondition)result;
      lc.getStatus();
      lc.getMessage();
      super.onPostExecute(lc);
   }
}
