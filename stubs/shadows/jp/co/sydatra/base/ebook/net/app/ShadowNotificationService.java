package jp.co.sydatra.base.ebook.net.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationBookInformation;
import jp.co.sydatra.base.ebook.net.meta.NetNotificationServiceInformation;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for NotificationService's natives (the push notification API): the member's
 * notification list holds the catalogue's books published between fromDate and toDate
 * (milliseconds; 0 = open), matching the keyword, newest first, less the ones the member
 * deleted, paged by count (page 1 first); device registrations are kept by device token.
 */
@Implements(value = NotificationService.class, isInAndroidSdk = false)
public class ShadowNotificationService {
    @Implementation
    protected NetNotificationBookInformation getNotificationBookList(long fromDate, long toDate, String keyword, int count, int page) {
        int status = StoreServer.check(true);
        NetNotificationBookInformation info = StoreServer.fill(new NetNotificationBookInformation(), status, StoreServer.message(status));
        if (status != StoreServer.OK) return info;
        List<StoreServer.Book> hits = new ArrayList<StoreServer.Book>();
        for (StoreServer.Book b : StoreServer.search(StoreServer.query("keyword=" + keyword))) {
            if ((fromDate <= 0 || b.pubDate >= fromDate) && (toDate <= 0 || b.pubDate <= toDate)
                    && !StoreServer.session.deletedNotices.contains(b.itemId)) hits.add(b);
        }
        int size = count > 0 ? count : hits.size();
        int from = Math.max(page, 1) * size - size;
        info.setHitcount(hits.size());
        info.setNext(from + size < hits.size() ? String.valueOf(Math.max(page, 1) + 1) : "");
        for (int i = from; i < Math.min(hits.size(), from + size); i++) {
            StoreServer.Book b = hits.get(i);
            NotificationBook nb = new NotificationBook();
            nb.setItemId(b.itemId);
            nb.setTitleId(b.programId);
            nb.setTitle(b.title);
            nb.setTitleKana(b.titleKana);
            nb.setAuthor(b.author);
            nb.setPublisher(b.publisher);
            nb.setPrice(b.price);
            nb.setPriceExcludingTax(b.priceExcludingTax);
            nb.setNotificationDate(b.pubDate);
            nb.setNotificationType(StoreServer.session.owned.containsKey(b.programId) ? 2 : 1);
            nb.setThumbnailUrl(StoreServer.thumbnailUrl(b));
            info.addBook(nb);
        }
        return info;
    }

    /** The same list, its arguments given as a query (fromDate, toDate, keyword, count, page). */
    @Implementation
    protected NetNotificationBookInformation getNotificationBookListWithParam(String param) {
        Map<String, String> q = StoreServer.query(param);
        return getNotificationBookList(Long.parseLong(q.getOrDefault("fromDate", "0")), Long.parseLong(q.getOrDefault("toDate", "0")),
                q.getOrDefault("keyword", ""), Integer.parseInt(q.getOrDefault("count", "30")), Integer.parseInt(q.getOrDefault("page", "1")));
    }

    @Implementation
    protected NetResult deleteNotificationBook(String bookId) {
        int status = StoreServer.check(true);
        if (status == StoreServer.OK && StoreServer.book(bookId) == null) status = StoreServer.NOT_FOUND;
        if (status == StoreServer.OK) StoreServer.session.deletedNotices.add(StoreServer.book(bookId).itemId);
        NetResult r = StoreServer.fill(new NetResult(), status, StoreServer.message(status));
        r.setbResult(status == StoreServer.OK);
        return r;
    }

    @Implementation
    protected NetNotificationServiceInformation getNotificationServiceDeviceInfo(String deviceToken) {
        int status = StoreServer.check(false);
        Object[] d = StoreServer.devices.get(deviceToken);
        if (status == StoreServer.OK && d == null) status = StoreServer.NOT_FOUND;
        NetNotificationServiceInformation info = StoreServer.fill(new NetNotificationServiceInformation(), status, StoreServer.message(status));
        if (status == StoreServer.OK) {
            info.setDeviceToken(deviceToken);
            info.setDeviceType((Integer) d[0]);
            info.setEnvironment((Integer) d[4]);
            info.setNotificationBookDigitalized(true);
            info.setNotificationForthcomingBooks(true);
            info.setNotificationSequelPublished(true);
        }
        return info;
    }

    @Implementation
    protected NetResult registNotificationServiceDeviceInfo(String deviceToken, int type, boolean pushSound, boolean pushVibrate, boolean pushLight, int handle) {
        int status = StoreServer.check(true);
        if (status == StoreServer.OK && (deviceToken == null || deviceToken.isEmpty())) status = StoreServer.NOT_FOUND;
        if (status == StoreServer.OK) StoreServer.devices.put(deviceToken, new Object[] { type, pushSound, pushVibrate, pushLight, handle });
        NetResult r = StoreServer.fill(new NetResult(), status, StoreServer.message(status));
        r.setbResult(status == StoreServer.OK);
        return r;
    }
}
