/*
 * Fetches staff recommendations by calling PageService.getStaffRecommend with the staff ID, count
 * and sort order of a StaffRecommendParams, then casts the result to NetPageProgram in
 * onPostExecute and passes it to the superclass.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class StaffRecommendTask extends SequentialExecutorTask {
   final PageService pageService;
   final PageListener listener;

   StaffRecommendTask(PageService s, int priority, PageListener l) {
      super(priority);
      pageService = s;
      listener = l;
   }

   @Override
   public final Object doInBackground(Object... arg) {
      // The array must be a StaffRecommendParams[], or this cast throws ClassCastException; only
      // element 0 is read.
      StaffRecommendParams params = ((StaffRecommendParams[])arg)[0];
      return pageService.getStaffRecommend(params.staffId, params.count, params.sortOrder);
   }

   @Override
   public final void onPostExecute(Object result) {
      NetPageProgram p = (NetPageProgram)result;
      p.getStatus();
      p.getMessage();
      super.onPostExecute(p);
   }
}
