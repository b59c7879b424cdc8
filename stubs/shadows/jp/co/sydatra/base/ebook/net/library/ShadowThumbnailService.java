package jp.co.sydatra.base.ebook.net.library;

import jp.co.sydatra.base.ebook.net.StoreServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for ThumbnailService's natives: a catalogue book's cover URL on the loopback download
 * host, "" when the book is unknown or the host unreachable (never null). A synced book's cover
 * needs the member who bought it.
 */
@Implements(value = ThumbnailService.class, isInAndroidSdk = false)
public class ShadowThumbnailService {
    @Implementation
    protected String getStoreThumbnailUrl(String programId, int type) {
        StoreServer.Book b = StoreServer.book(programId);
        return StoreServer.check(false) == StoreServer.OK && b != null ? StoreServer.thumbnailUrl(b) : "";
    }

    @Implementation
    protected String getSyncThumbnailUrl(String programId, String syncId) {
        StoreServer.Book b = StoreServer.book(programId);
        return StoreServer.check(true) == StoreServer.OK && b != null && StoreServer.session.owned.containsKey(programId) ? StoreServer.thumbnailUrl(b) : "";
    }
}
