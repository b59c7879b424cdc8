/*
 * Closes the sliding menu on any row click and then routes the row's entry in menuUrls, which
 * shares its index with the adapter row. Wishlist store URLs open as a WISHLIST store page. Other
 * http URLs open as plain pages. Bookmark entries are parsed into a list type and a query.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.widget.AdapterView;
import android.view.View;

import jp.co.sydatra.base.ebook.view.store.list.ListType;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final StoreLeftMenuFragment fragment;

    MenuItemClickListener(StoreLeftMenuFragment f) {
        this.fragment = f;
    }

    /**
     * onItemClick
     * 
     * @param parent AdapterView<?>
     * @param view View
     * @param position int
     * @param id long
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ((StoreActivity) fragment.getActivity()).slidingMenu.closeMenu();

        String urlParam = (String) fragment.menuUrls.get(position);

        // Heading rows carry titleAreaTag, so clicks on them, on null entries, or on the page
        // already shown only close the menu.
        if ((urlParam != null) && (urlParam.equals(fragment.titleAreaTag) == false)
                && (urlParam.equals(((StoreActivity) fragment.getActivity()).currentUrl) == false)) {

            if (urlParam.startsWith("https://store.example/store/member/wishlist.php?")) {

                int type = ListType.WISHLIST;
                ((StoreActivity) fragment.getActivity()).openStorePage(urlParam, type);
            } else if (urlParam.startsWith("http")) {

                ((StoreActivity) fragment.getActivity()).openPage(urlParam);

            } else {
                // A bookmark entry is a list type, the text "bookmark=", then the query. For
                // example "5bookmark=q=abc" gives type 5 and the query "q=abc". A non-numeric
                // prefix makes Integer.valueOf throw.
                String[] args = urlParam.split("bookmark=");

                int type = Integer.valueOf(args[0]).intValue();
                ((StoreActivity) fragment.getActivity()).startupPending = true;
                ((StoreActivity) fragment.getActivity()).openStorePage(args[1], type);
            }
        }

    }
}
