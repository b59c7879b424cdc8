/*
 * Stand-in for CloudSync's native (the native sync library, which can't be had): registers a book
 * the member bought, found on the sync server by its product code (or sync id), in the library.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import jp.co.sydatra.base.ebook.hybookdb.SyncEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CloudSync.class, isInAndroidSdk = false)
public class ShadowCloudSync {

    @Implementation
    protected boolean registCloudBook(String productCode, String folioId, int licensed) {
        return SyncEngine.registBought(productCode, folioId);
    }
}
