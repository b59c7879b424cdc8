/*
 * Argument bundle for ListConditionTask: paging offset, limit, keyword and the service to call.
 */
package jp.co.sydatra.base.ebook.net.store;

public final class ListConditionParams {
   int offset;
   int limit;
   String keyword;
   final PageService pageService;

   public ListConditionParams(PageService p) {
      pageService = p;
   }
}
