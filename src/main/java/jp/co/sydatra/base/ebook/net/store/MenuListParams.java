/*
 * Argument bundle for MenuListTask: menu kind, a since value and the service.
 */
package jp.co.sydatra.base.ebook.net.store;

public final class MenuListParams {
   int kind;
   long since;
   final PageService pageService;

   public MenuListParams(PageService p) {
      pageService = p;
   }
}
