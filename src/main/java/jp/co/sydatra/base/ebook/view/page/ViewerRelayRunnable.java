/*
 * Polls while the relay activity waits for the page viewer process. It finishes the relay once
 * that process is in the foreground, and restarts the viewer each time the process is found gone.
 * It shows an error once retryCount exceeds 3.
 */
package jp.co.sydatra.base.ebook.view.page;

final class ViewerRelayRunnable implements Runnable {

    final ViewerRelayActivity activity;

    ViewerRelayRunnable(ViewerRelayActivity viewerrelayactivity) {
        super();
        activity = viewerrelayactivity;
    }

    @Override
    public final void run() {
        // The error branch and the finish branch do not repost pollTask, so polling ends there.
        if(activity.retryCount > 3)
            ViewerRelayActivity.showRelayErrorDialog(activity);
        else
        if(ViewerRelayActivity.isPageProcessForeground(activity))
            activity.finish();
        else {
            if(ViewerRelayActivity.isPageProcessGone(activity)) {
                ViewerRelayActivity viewerrelayactivity = activity;
                // retryCount grows by one for each restart, so a process that keeps disappearing
                // reaches the error dialog after a few polls.
                viewerrelayactivity.retryCount = 1 + viewerrelayactivity.retryCount;
                ViewerRelayActivity.startViewer(activity);
            }
            // Every other outcome polls again after 500 ms, even when no restart was needed.
            activity.handler.postDelayed(activity.pollTask, 500L);
        }
    }
}
