/*
 * The page and result helpers turn a StoreServer status into the reply, and only an OK status
 * carries hits. In getFeaturedBooks the window is counted back from the newest pubDate in the
 * whole catalogue, not only among the hits. The window is 120L * 24 * 3600 * 1000 = 10,368,000,000
 * milliseconds. getCartUrl builds its URL whatever the status, and a sample that does not end in
 * ".pdf" is reported as EPUB.
 */
package jp.co.sydatra.base.ebook.net.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.FileFormat;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.meta.NetCartUrl;
import jp.co.sydatra.base.ebook.net.meta.NetFileList;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for BookService's natives (the store's book API): searches, rankings, featured,
 * recommended and wished-for books are filtered, sorted and paged from StoreServer's catalogue;
 * a query is "key=value&..." (keyword, genreId, author, publisher, free, sort) and next is the
 * offset of the next page ("" when there is none).
 */
@Implements(value = BookService.class, isInAndroidSdk = false)
public class ShadowBookService {
    static NetPageProgram page(int status, List<StoreServer.Book> hits, int count, String next) {
        NetPageProgram p = StoreServer.fill(new NetPageProgram(), status, StoreServer.message(status));
        return status == StoreServer.OK ? StoreServer.page(p, hits, count, next) : p;
    }

    static NetResult result(int status, String control) {
        NetResult r = StoreServer.fill(new NetResult(), status, StoreServer.message(status));
        r.setbResult(status == StoreServer.OK);
        r.setControl(control);
        return r;
    }

    @Implementation
    protected NetPageProgram searchBooks(String query, int count, String next) {
        return page(StoreServer.check(false), StoreServer.search(StoreServer.query(query)), count, next);
    }

    @Implementation
    protected NetPageProgram wordSearchBooks(String words, boolean exactMatch, String title, String author, int count, String next) {
        Map<String, String> q = StoreServer.query("");
        q.put("keyword", (words + " " + title).trim());
        if (author.length() > 0) q.put("author", author);
        return page(StoreServer.check(false), StoreServer.search(q), count, next);
    }

    @Implementation
    protected NetPageProgram getRanking(String query, int count, String next) {
        List<StoreServer.Book> hits = StoreServer.search(StoreServer.query(query));
        StoreServer.sort(hits, "rating");
        return page(StoreServer.check(false), hits, count, next);
    }

    /** Books published in the last 120 days before the newest one, newest first. */
    @Implementation
    protected NetPageProgram getFeaturedBooks(String query, int count, String next) {
        List<StoreServer.Book> hits = StoreServer.search(StoreServer.query(query));
        long newest = 0;
        for (StoreServer.Book b : StoreServer.books) newest = Math.max(newest, b.pubDate);
        List<StoreServer.Book> recent = new ArrayList<StoreServer.Book>();
        // The window is inclusive: a hit exactly 10,368,000,000 ms older than the newest book is
        // still listed.
        for (StoreServer.Book b : hits) if (newest - b.pubDate <= 120L * 24 * 3600 * 1000) recent.add(b);
        return page(StoreServer.check(false), recent, count, next);
    }

    /** Books of the genres the member owns that the member does not own yet. */
    @Implementation
    protected NetPageProgram getRecommendBooks(String query, int count, String next) {
        int status = StoreServer.check(true);
        List<StoreServer.Book> hits = new ArrayList<StoreServer.Book>();
        if (status == StoreServer.OK) {
            for (StoreServer.Book b : StoreServer.search(StoreServer.query(query))) {
                boolean genreOwned = false;
                for (String id : StoreServer.session.owned.keySet()) genreOwned |= StoreServer.book(id).genre == b.genre;
                if (genreOwned && !StoreServer.session.owned.containsKey(b.programId)) hits.add(b);
            }
        }
        return page(status, hits, count, next);
    }

    @Implementation
    protected NetPageProgram getWishList(String query, int count, String next) {
        int status = StoreServer.check(true);
        List<StoreServer.Book> hits = new ArrayList<StoreServer.Book>();
        if (status == StoreServer.OK) {
            for (StoreServer.Book b : StoreServer.search(StoreServer.query(query))) if (StoreServer.session.wish.contains(b.programId)) hits.add(b);
        }
        return page(status, hits, count, next);
    }

    /** The cart's URL on the store host: kind 0 the one the browser opens, 1 the one the store opens. */
    @Implementation
    protected NetCartUrl getCartUrl(int kind) {
        int status = StoreServer.check(false);
        NetCartUrl link = StoreServer.fill(new NetCartUrl(), status, StoreServer.message(status));
        String value = NetConfig.scheme + "://" + NetConfig.host + StoreServer.cart.get(kind == 1 ? "1" : "0");
        link.setText(value);
        link.setLinkUrl(value);
        return link;
    }

    @Implementation
    protected NetFileList getSampleFileUrlList(String programId, String itemId) {
        int status = StoreServer.check(false);
        StoreServer.Book b = StoreServer.book(programId);
        if (status == StoreServer.OK && (b == null || b.sample == null)) status = StoreServer.NOT_FOUND;
        NetFileList list = StoreServer.fill(new NetFileList(), status, StoreServer.message(status));
        ArrayList files = new ArrayList();
        if (status == StoreServer.OK) {
            FileInformation file = new FileInformation();
            file.setUrlArray(new String[] { StoreServer.downloadUrl(b.sample) });
            file.setPath(b.sample);
            file.setFormatId(b.sample.endsWith(".pdf") ? FileFormat.FILE_FORMAT_PDF.code : FileFormat.FILE_FORMAT_EPUB.code);
            files.add(file);
        }
        list.setFileArray(files);
        return list;
    }

    /**
     * Records the member's rating (the apps send twice the stars, 1 to 10); the book's rating
     * becomes the rounded mean of all ratings.
     */
    @Implementation
    protected NetResult registerBookRating(String programId, String itemId, int rating) {
        int status = StoreServer.check(true);
        StoreServer.Book b = StoreServer.book(programId);
        // The app sends twice the stars (the library detail and the store's review both double them).
        if (status == StoreServer.OK && (b == null || rating < 1 || rating > 10)) status = StoreServer.NOT_FOUND;
        if (status == StoreServer.OK) {
            b.ratings.add(rating);
            int sum = 0;
            for (int r : b.ratings) sum += r;
            // With the ratings 7 and 8 the mean is 7.5, which Math.round makes 8; the float
            // division keeps the half from being truncated.
            b.rating = Math.round((float) sum / b.ratings.size());
        }
        return result(status, "");
    }

    @Implementation
    protected NetResult getStoreItemDetailUrl(String itemId) {
        int status = StoreServer.check(false);
        StoreServer.Book b = StoreServer.book(itemId);
        if (status == StoreServer.OK && b == null) status = StoreServer.NOT_FOUND;
        NetResult r = result(status, status == StoreServer.OK ? NetConfig.scheme + "://" + NetConfig.host + "/store/detail.php?itemId=" + b.itemId : "");
        r.setMessage(r.getControl());
        return r;
    }

    /** A store web page's item query ("...itemId=I0001") as the store screen's detail query. */
    @Implementation
    protected NetResult convertStoreItemDetailUrl(String query) {
        int status = StoreServer.check(false);
        String id = StoreServer.query(query.contains("?") ? query.substring(query.indexOf('?') + 1) : query).get("itemId");
        StoreServer.Book b = id != null ? StoreServer.book(id) : null;
        if (status == StoreServer.OK && b == null) status = StoreServer.NOT_FOUND;
        return result(status, status == StoreServer.OK ? "detail.php?programId=" + b.programId + "&itemId=" + b.itemId : "");
    }
}
