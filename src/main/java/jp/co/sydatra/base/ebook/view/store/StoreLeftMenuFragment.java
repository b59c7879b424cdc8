/*
 * Builds the store's left sliding menu once the activity exists. It fetches the menu and feature
 * links from PageService, appends the bookmarks held by StoreActivity, and shows every label in
 * one ListView. Each row has a matching entry in menuUrls at the same index, with headings marked
 * by titleAreaTag. MenuItemClickListener uses that entry to map a position to a URL, and
 * MenuItemAdapter finds the heading rows from the section sizes. A swipe listener on the menu
 * frame closes the menu. The alert button opens a dialog or the new releases, depending on whether
 * credentials are held.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Link;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.MenuList;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.view.HomeMenuFragment;
import jp.co.sydatra.base.ebook.view.MotionableFrameLayout;

public final class StoreLeftMenuFragment extends HomeMenuFragment {

    private ListView menuListView;

    /**
     * Row labels in display order: the menu section, the feature section, then the bookmark
     * heading and bookmark titles.
     */
    ArrayList menuItems = null;

    /**
     * Holds one entry for each row of menuItems at the same index. Heading rows hold titleAreaTag,
     * so clicks on them are ignored.
     */
    ArrayList menuUrls = null;

    /**
     * Holds the menu heading plus one label per menu link. Its size is the index of the next
     * heading row, which MenuItemAdapter relies on.
     */
    ArrayList menuSection = null;

    /**
     * Holds the feature heading plus feature labels. Together with menuSection's size, it locates
     * the bookmark heading row.
     */
    ArrayList featureSection = null;

    /**
     * Refers to StoreActivity's static lists from construction on. checkedTitles is read with the
     * same indexes as checkedUrls, so it needs at least as many entries.
     */
    private ArrayList checkedUrls = StoreActivity.bookmarkParams;

    private ArrayList checkedTitles = StoreActivity.bookmarkTitles;

    /**
     * Marker URL for heading rows, also compared against clicked URLs so heading clicks do not
     * navigate.
     */
    String titleAreaTag = "title_area";

    /**
     * Obtained when the fragment is constructed and recycled in onDestroy. It is fed only by
     * MenuSwipeListener.
     */
    VelocityTracker velocityTracker2 = VelocityTracker.obtain();

    /**
     * newInstance
     * 
     * @return the fragment
     */
    public static StoreLeftMenuFragment newInstance() {
        StoreLeftMenuFragment f = new StoreLeftMenuFragment();

        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * onActivityCreated
     * 
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        menuListView = (ListView) getView().findViewById(ViewIds.left_menu_listview);
        menuListView.setScrollingCacheEnabled(false);

        menuItems = new ArrayList();
        menuUrls = new ArrayList();
        menuSection = new ArrayList();
        featureSection = new ArrayList();

        if (menuItems.size() <= 0) {
            // Offline, the method returns here, so no bookmarks, adapter, click listener or swipe
            // listener are set up.
            if (NetworkUtil.isConnected() == false) {
                return;
            }

            new NetUtility().initialize();
            PageService menuService = new PageService();
            MenuList menuInfo = menuService.getMenuList(0, 0, null);
            ArrayList menuList = menuInfo.getMenuList();
            ArrayList featureList = menuInfo.getFeatureList();

            // Each section is added only when its list came back. Its heading gets titleAreaTag in
            // menuUrls, so menuUrls stays aligned with menuItems row for row.
            if (menuList != null) {
                menuSection.add(getString(StringIds.store_menu_left_menu));
                menuUrls.add(titleAreaTag);
                for (int i = 0; i < menuList.size(); i++) {
                    Link link = (Link) menuList.get(i);
                    String text = link.getText();
                    String url = link.getLinkUrl();
                    menuSection.add(text);
                    menuUrls.add(url);
                }

                menuItems.addAll(menuSection);
            }

            if (featureList != null) {
                featureSection.add(getString(StringIds.store_menu_left_feature));
                menuUrls.add(titleAreaTag);
                for (int i = 0; i < featureList.size(); i++) {
                    Link link = (Link) featureList.get(i);
                    String text = link.getText();
                    String url = link.getLinkUrl();
                    featureSection.add(text);
                    menuUrls.add(url);
                }
                menuItems.addAll(featureSection);
            }
        }

        // Bookmarks go last, under their own heading, with their URLs appended in the same order
        // as their titles.
        if (checkedUrls.size() > 0) {
            menuItems.add(getString(StringIds.store_menu_left_cheack));
            menuUrls.add(titleAreaTag);
            for (int i = 0; i < checkedUrls.size(); i++) {
                menuItems.add(checkedTitles.get(i));
                menuUrls.add(checkedUrls.get(i));
            }
        }
        // Adapterの用意
        ArrayAdapter adapter = new MenuItemAdapter(this, getActivity(),
                LayoutIds.store_menu_listview_item);

        // Rows are copied into the adapter's own list, so later changes to menuItems do not reach
        // the ListView.
        for (int i = 0; i < menuItems.size(); i++) {
            adapter.add(menuItems.get(i));
        }

        menuListView.setAdapter(adapter);

        menuListView.setOnItemClickListener(new MenuItemClickListener(this));

        // The swipe listener is attached to the activity's left menu frame rather than to this
        // fragment's list.
        View menuLeftLayout = getActivity().findViewById(ViewIds.layout_menu_left);
        MotionableFrameLayout frame = (MotionableFrameLayout) menuLeftLayout;
        frame.setOnInterceptTouchListener(new MenuSwipeListener(this));

    }

    /**
     * onCreateView
     * 
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because there is no parent, the layout parameters of the layout's root element are not
        // applied.
        View view = inflater.inflate(LayoutIds.store_left_menu, null);
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the tracker obtained at construction. MenuSwipeListener must not feed it after
        // this.
        velocityTracker2.recycle();
        super.onDestroy();
    }

    /**
     * onClick
     * 
     * @param v View
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.button_menu_alert) {

            // Users without credentials get the type-11 StoreDialogFragment, whose result
            // MenuDialogCallback handles. Other users get the menu closed and new releases opened.
            if (LoginState.hasNoCredentials()) {
                StoreDialogFragment dialog = new StoreDialogFragment();
                dialog.showWithType(getFragmentManager(), 11, null, new MenuDialogCallback(
                        StoreLeftMenuFragment.this));
            } else {
                ((StoreActivity) super.getActivity()).slidingMenu.closeMenu();
                ((StoreActivity) super.getActivity()).openNewReleases();
            }
        } else {
            // All other views are handled by HomeMenuFragment.
            super.onClick(v);
        }
    }

}
