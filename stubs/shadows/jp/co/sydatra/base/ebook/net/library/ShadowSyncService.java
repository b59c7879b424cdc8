/*
 * Each reply first asks StoreServer.check(true) and, unless that gives OK, returns only the
 * filled-in status. Otherwise the list comes from the session's owned map, whose value array holds
 * the sync id and then the purchase date string. A descending list is the ascending sort reversed,
 * and next is the end index, or 0 on the last page. The purchase date is StoreServer.date's value
 * divided by 1000, and a date that fails to parse is thrown as IllegalStateException.
 */
package jp.co.sydatra.base.ebook.net.library;

import java.text.ParseException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.FileFormat;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.meta.NetLimitResult;
import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for net.library.SyncService's natives (the library API): the member's bought books
 * from StoreServer's catalogue (with their download URL on the loopback download host), filtered
 * by keyword and sorted by purchase date (sortOrder 0) or title, paged by offset and count, each
 * with its reading and re-download limits from the catalogue; a limit check answers a book's limit
 * and notice date and whether the limit has passed by the server's clock (a book without a limit
 * is never over).
 */
@Implements(value = SyncService.class, isInAndroidSdk = false)
public class ShadowSyncService {
    @Implementation
    protected NetSyncBookInformation getSyncBookList(int count, boolean ascending, int sortOrder, int offset, boolean ownedOnly, String keyword, boolean includeDeleted) {
        int status = StoreServer.check(true);
        NetSyncBookInformation info = StoreServer.fill(new NetSyncBookInformation(), status, StoreServer.message(status));
        if (status != StoreServer.OK) return info;
        List<Map.Entry<String, String[]>> owned = new ArrayList<Map.Entry<String, String[]>>();
        for (Map.Entry<String, String[]> e : StoreServer.session.owned.entrySet()) {
            StoreServer.Book b = StoreServer.book(e.getKey());
            if (keyword == null || keyword.isEmpty() || (b.title + " " + b.author).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) owned.add(e);
        }
        owned.sort((x, y) -> sortOrder == 0 ? x.getValue()[1].compareTo(y.getValue()[1])
                : StoreServer.book(x.getKey()).titleKana.compareTo(StoreServer.book(y.getKey()).titleKana));
        if (!ascending) Collections.reverse(owned);
        int end = count > 0 ? Math.min(owned.size(), offset + count) : owned.size();
        info.setCount(owned.size());
        info.setNext(end < owned.size() ? end : 0);
        for (int i = offset; i < end; i++) {
            StoreServer.Book b = StoreServer.book(owned.get(i).getKey());
            ProgramDetail p = StoreServer.program(b, new ProgramDetail());
            p.setSyncId(owned.get(i).getValue()[0]);
            try {
                p.setPurchaseDate(StoreServer.date(owned.get(i).getValue()[1]) / 1000);
            } catch (ParseException ex) {
                throw new IllegalStateException(ex);
            }
            p.setAuthorString(b.author);
            p.setPublisherString(b.publisher);
            p.setTitleId(b.seriesId);
            p.setEncryptFlag(b.encrypted);
            p.setReadingLimit(b.readingLimit);
            p.setReadingNotificationDate(b.readingNotify);
            p.setRedownloadLimit(b.redownloadLimit);
            p.setRedownloadNotificationDate(b.redownloadNotify);
            FileInformation file = new FileInformation();
            file.setUrlArray(new String[] { StoreServer.downloadUrl(b.file) });
            file.setPath(b.file);
            file.setFormatId(b.file.endsWith(".pdf") ? FileFormat.FILE_FORMAT_PDF.code
                    : b.file.endsWith(".book") ? FileFormat.FILE_FORMAT_DOTBOOK.code : FileFormat.FILE_FORMAT_EPUB.code);
            ItemDetail item = new ItemDetail();
            item.setItemId(b.itemId);
            item.setFileArray(new FileInformation[] { file });
            p.setItemDetailArray(new ItemDetail[] { item });
            info.addProgram(p);
        }
        return info;
    }

    static NetLimitResult limit(String programId, boolean reading) {
        int status = StoreServer.check(true);
        StoreServer.Book b = StoreServer.book(programId);
        if (status == StoreServer.OK && b == null) status = StoreServer.NOT_FOUND;
        NetLimitResult r = StoreServer.fill(new NetLimitResult(), status, StoreServer.message(status));
        if (status == StoreServer.OK) {
            long limit = reading ? b.readingLimit : b.redownloadLimit;
            r.setLimit(limit);
            r.setNotify(reading ? b.readingNotify : b.redownloadNotify);
            // the server's clock (Robolectric's device clock, which System.currentTimeMillis reads in this package, starts near 0)
            r.setOver(limit > 0 && Instant.now().getEpochSecond() >= limit);
        }
        return r;
    }

    @Implementation
    protected NetLimitResult isDownloadLimitOver(String programId) {
        return limit(programId, false);
    }

    @Implementation
    protected NetLimitResult isReadingLimitOver(String programId) {
        return limit(programId, true);
    }
}
