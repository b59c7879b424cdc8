/*
 * Timer task that sets SyncService.readingReadyFlag back to true each time the service's reading
 * timer fires, which is every three minutes.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import java.util.TimerTask;

final class ReadingReadyTimerTask extends TimerTask {

    ReadingReadyTimerTask( SyncService s ){
        service = s;
    }

    @Override
    public final void run() {
        service.readingReadyFlag = true;
    }

    final SyncService service;
}
