/*
 * Rewrites a store list URL so its order parameter holds a sort value chosen from the dialog's
 * first or second sort list. Types 3 and 4 pick the list and copy it into a static field, while
 * types 1 and 2 and any other type give the URL back unchanged.
 */
package jp.co.sydatra.base.ebook.view.store.list;

import java.util.List;

import jp.co.sydatra.base.ebook.view.store.StoreDialogFragment;

/**
 * 表示順とジャンルURLを合成
 *
 */
public final class OrderUrlBuilder {
    
    /**
     * Hold the sort lists last used by applyOrder; they stay null until a type 3 or type 4 call.
     */
    public static List primaryOrders = null;
    public static List secondaryOrders = null;
    
    /**
     * 表示順とジャンルURLを合成
     */
    public static String applyOrder(String url, int type, int position) {

        String orderParam = "";
        String result = url;
        String currentOrder = "";
        // Splitting happens before the switch, so a null url throws for every type.
        String[] params = url.split("&");
        String[] orderSplit = url.split("order=");

        switch (type) {
            case 3:
            case 4:
                if (type == 3) {
                    primaryOrders = StoreDialogFragment.firstSortValues;
					orderParam = "&order=" + (String)primaryOrders.get(position);
				}
				else {
                    secondaryOrders = StoreDialogFragment.secondSortValues;
                    orderParam = "&order=" + (String)secondaryOrders.get(position);
                }

                // Without order= the new parameter goes in front: "a.php?g=1" with value "new"
                // becomes "&order=new&a.php?g=1".
                if (url.indexOf("order=") < 0) {
                    result = orderParam + "&" + url;                    
                }
                else {
                    // The current order value runs up to the next &, or to the end of url when
                    // no & follows it.
                    int prm = orderSplit[1].indexOf("&");
                    currentOrder = prm < 0 ? orderSplit[1] : orderSplit[1].substring(0, prm);

                    // order=で始まる項目がなければnullを返す
                    result = null;
                    // Only an &-separated parameter that starts with order= is replaced;
                    // "list.php?g=1&order=old&p=2" with value "pop" becomes
                    // "list.php?g=1&order=pop&p=2", while "x.php?order=old" has no such parameter
                    // and yields null.
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].startsWith("order=")) {
                            currentOrder = params[i].substring("order=".length());
                            if (params[i].endsWith(currentOrder)) {
                                // replace changes every occurrence of "&order=" plus the old
                                // value, not only the one found.
                                result = url.replace("&order=" + currentOrder, orderParam);
                            }
                            else {
                                result = url.replace("&order=", orderParam);
                            }
                        }
                    }
                }
                break;
			
            case 1:
            case 2:
                result = url;
                break;

        }
        return result;
    }

}
