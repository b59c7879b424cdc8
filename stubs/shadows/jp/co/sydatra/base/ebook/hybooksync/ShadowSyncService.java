/*
 * Stand-in for the natives of hybooksync.SyncService (the native sync library, which can't be
 * had): syncProcess runs hybookdb.SyncEngine on the calling thread with the service as its
 * HBSyncCallback; the task count, cancel and init go to the engine. It extends Robolectric's
 * ShadowService, which the service's own calls (stopSelf) need.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import jp.co.sydatra.base.ebook.hybookdb.SyncEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

@Implements(value = SyncService.class, isInAndroidSdk = false)
public class ShadowSyncService extends ShadowService {

    @RealObject
    private SyncService service;

    @Implementation
    protected void init() {
        SyncEngine.init(service);
    }

    @Implementation
    protected int getTaskCount() {
        return SyncEngine.taskCount();
    }

    @Implementation
    protected void cancel() {
        SyncEngine.cancel();
    }

    /** The engine keeps no monitor thread; nothing to stop. */
    @Implementation
    protected void stopSyncMonitor() {
    }

    @Implementation
    protected void syncProcess(int syncType) {
        SyncEngine.run(syncType, service);
    }
}
