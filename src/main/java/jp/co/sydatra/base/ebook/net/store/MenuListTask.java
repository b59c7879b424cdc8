/*
 * Fetches a menu list by calling PageService.getMenuList with the kind and since values of a
 * MenuListParams in doInBackground, then casts the result to NetMenuList in onPostExecute and
 * passes it to the superclass.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetMenuList;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class MenuListTask extends SequentialExecutorTask {
   final PageService pageService;
   final PageListener listener;

   MenuListTask(PageService s, int priority, PageListener l) {
      super(priority);
      pageService = s;
      listener = l;
   }

   @Override
   public final Object doInBackground(Object... arg) {
      // The varargs array must really be a MenuListParams[], or this cast throws
      // ClassCastException; only element 0 is used.
      MenuListParams params = ((MenuListParams[])arg)[0];
      return pageService.getMenuList(params.kind, params.since);
   }

   @Override
   public final void onPostExecute(Object result) {
      NetMenuList m = (NetMenuList)result;
      m.getStatus();
      m.getMessage();
      super.onPostExecute(m);
   }
}
