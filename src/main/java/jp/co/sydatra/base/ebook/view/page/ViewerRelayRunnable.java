package jp.co.sydatra.base.ebook.view.page;

final class ViewerRelayRunnable implements Runnable {

    final ViewerRelayActivity activity;

    ViewerRelayRunnable(ViewerRelayActivity viewerrelayactivity) {
        super();
        activity = viewerrelayactivity;
    }

    @Override
    public final void run() {
        // Above three retries polling stops; otherwise pollTask is posted again every 500 ms until
        // the finish check succeeds.
        if(activity.retryCount > 3)
            ViewerRelayActivity.access$1600(activity);
        else
        if(ViewerRelayActivity.access$1700(activity))
            activity.finish();
        else {
            // retryCount grows only on polls where this check holds.
            if(ViewerRelayActivity.access$1800(activity)) {
                ViewerRelayActivity viewerrelayactivity = activity;
                viewerrelayactivity.retryCount = 1 + viewerrelayactivity.retryCount;
                ViewerRelayActivity.access$2000(activity);
            }
            activity.handler.postDelayed(activity.pollTask, 500L);
        }
    }
}
