/*
 * Registers a cloud book through the native layer. Null codes become empty strings, the licence
 * check comes from BookRegistrar2.hasProgram, and the native init runs on a new SyncService before
 * the native registration.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import jp.co.sydatra.base.ebook.util.BookRegistrar2;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@SuppressWarnings("JniMissingFunction")
@Keep
@KeepPublicClassMembers
public class CloudSync {
    public CloudSync() {

    }

    public boolean registBookFromCloud(String productCode, String folioId) {
        if (productCode == null) productCode = "";
        if (folioId == null) folioId = "";
        BookRegistrar2 book = new BookRegistrar2();
        boolean licensed = book.hasProgram(productCode);
        SyncService service = new SyncService();
        service.initCallback();
        // The licence flag crosses JNI as an int: 1 when licensed, 0 otherwise.
        return registCloudBook(productCode, folioId, licensed?1:0);
    }

    private native boolean registCloudBook(String productCode, String folioId, int licensed);
}
