package jp.co.sydatra.base.ebook.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.EbookApplication;

final class DbUpdatedReceiver extends BroadcastReceiver {
    final ReceiverFragment fragment;

    DbUpdatedReceiver(ReceiverFragment receiverfragment) {
        super();
        fragment = receiverfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every "syncrequest" broadcast (sent once the database has changed: the guest's books
        // carried to the member, the shelf reset after a purchase) is forwarded to the sync
        // manager; the intent's extras are ignored.
        EbookApplication.getSyncManager().onDatabaseUpdated();
    }
}
