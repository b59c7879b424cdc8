/*
 * Each list is built only when StoreServer.check(false) gives OK. A genre's label carries its hit
 * count, so a genre with three matching books reads "Name (3)". Staff picks are the catalogue
 * books paired with the staff id in StoreServer.staff, sorted by the given key and returned as one
 * page with no next.
 */
package jp.co.sydatra.base.ebook.net.store;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ConditionItem;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Link;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.meta.NetListCondition;
import jp.co.sydatra.base.ebook.net.meta.NetMenuList;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for PageService's natives (the store's page API): the left menu and feature links,
 * the genre and sort conditions (the genres from offset, each with the number of its books
 * matching the keyword; the second argument is the kind of list they are for, StoreActivity's
 * listOffset, and every kind gets the same conditions) and the staff's picks, from StoreServer's
 * catalogue.
 */
@Implements(value = PageService.class, isInAndroidSdk = false)
public class ShadowPageService {
    static ConditionItem item(String label, String name, String value) {
        ConditionItem c = new ConditionItem();
        c.setLabel(label);
        c.setParamName(name);
        c.setParamValue(value);
        return c;
    }

    @Implementation
    protected NetListCondition getListCondition(int offset, int listKind, String keyword) {
        int status = StoreServer.check(false);
        NetListCondition lc = StoreServer.fill(new NetListCondition(), status, StoreServer.message(status));
        if (status != StoreServer.OK) return lc;
        for (int i = offset; i < StoreServer.genres.size(); i++) {
            String[] g = StoreServer.genres.get(i);
            java.util.Map<String, String> q = StoreServer.query("genreId=" + g[0]);
            if (keyword != null && keyword.length() > 0) q.put("keyword", keyword);
            GenreCondition genre = new GenreCondition();
            genre.setGenre(item(g[1] + " (" + StoreServer.search(q).size() + ")", "genreId", g[0]));
            lc.addGenreCondition(genre);
        }
        for (String[] s : StoreServer.sorts) lc.addSortItem(item(s[1], "sort", s[0]));
        return lc;
    }

    @Implementation
    protected NetMenuList getMenuList(int kind, long lastUpdate) {
        int status = StoreServer.check(false);
        NetMenuList menu = StoreServer.fill(new NetMenuList(), status, StoreServer.message(status));
        if (status != StoreServer.OK) return menu;
        for (String[] m : StoreServer.menus) menu.addMenuList(new Link(m[0], m[1]));
        for (String[] f : StoreServer.features) menu.addFeatureList(new Link(f[0], f[1]));
        return menu;
    }

    static NetPageProgram staffPicks(String staffId, int count, String sort) {
        int status = StoreServer.check(false);
        NetPageProgram p = StoreServer.fill(new NetPageProgram(), status, StoreServer.message(status));
        List<StoreServer.Book> picks = new ArrayList<StoreServer.Book>();
        for (String[] s : StoreServer.staff) if (s[0].equals(staffId)) picks.add(StoreServer.book(s[1]));
        StoreServer.sort(picks, sort);
        return status == StoreServer.OK ? StoreServer.page(p, picks, count, "") : p;
    }

    @Implementation
    protected NetPageProgram getPickupList(String staffId, int count, String sort) {
        return staffPicks(staffId, count, sort);
    }

    @Implementation
    protected NetPageProgram getStaffRecommend(String staffId, int count, String sort) {
        return staffPicks(staffId, count, sort);
    }
}
