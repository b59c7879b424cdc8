/*
 * Fetches a pickup list by calling PageService.getPickupList with the staff ID, count and sort
 * order of a StaffRecommendParams, then casts the result to NetPageProgram and passes it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class PickupListTask extends SequentialExecutorTask {
   final PageService pageService;
   final PageListener listener;

   PickupListTask(PageService p, int priority, PageListener l) {
      super(priority);
      pageService = p;
      listener = l;
   }

   @Override
   public final Object doInBackground(Object... arg) {
      // This task reuses StaffRecommendParams, so the array must be a StaffRecommendParams[]; any
      // other array type throws ClassCastException.
      StaffRecommendParams params = ((StaffRecommendParams[])arg)[0];
      return pageService.getPickupList(params.staffId, params.count, params.sortOrder);
   }

   @Override
   public final void onPostExecute(Object result) {
      NetPageProgram p = (NetPageProgram)result;
      p.getStatus();
      p.getMessage();
      super.onPostExecute(p);
   }
}
