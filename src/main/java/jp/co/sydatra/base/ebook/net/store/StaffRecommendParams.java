/*
 * Argument bundle shared by StaffRecommendTask and PickupListTask: staff ID, count, sort order and
 * service.
 */
package jp.co.sydatra.base.ebook.net.store;

public final class StaffRecommendParams {
   String staffId;
   int count;
   String sortOrder;
   final PageService pageService;

   public StaffRecommendParams(PageService p) {
      pageService = p;
   }
}
