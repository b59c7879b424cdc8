/*
 * Background task on the default sequential executor that broadcasts status 3 together with the
 * given sync type, using the configured action and permission.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.content.Intent;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.AppExecutors;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

public final class SyncStatusTask extends SequentialExecutorTask {

    public SyncStatusTask() {
        super(AppExecutors.DEFAULT);
    }

    @Override
    protected final Object doInBackground(Object... parms) {
        Intent intent = new Intent(BroadcastConfigHolder.getConfig().getAction());
        intent.putExtra("status", 3);
        // The first parameter must be an Integer. Any other type throws ClassCastException, and
        // calling with no parameters throws ArrayIndexOutOfBoundsException.
        intent.putExtra("type", (Integer) parms[0]);
        EbookApplication.getInstance().sendBroadcast(intent, BroadcastConfigHolder.getConfig().getPermission());
        return null;
    }

}
