/*
 * Timer task that sets SyncService.bookReadyFlag back to true each time the service's book timer
 * fires.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import java.util.TimerTask;

final class BookReadyTimerTask extends TimerTask {

    BookReadyTimerTask( SyncService s ){
        service = s;
    }

    @Override
    public final void run() {
        service.bookReadyFlag = true;
    }

    final SyncService service;
}
