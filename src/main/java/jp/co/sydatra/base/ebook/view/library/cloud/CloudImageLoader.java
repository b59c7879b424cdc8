/*
 * Holds the state for one cover image load: an index, draw offsets, the listener to notify and the
 * cancelable task in flight. CloudImageCallback clears the task when the load completes.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import jp.co.sydatra.base.ebook.util.Cancelable;
import jp.co.sydatra.base.ebook.util.OperationQueue;

public final class CloudImageLoader {

    public static final OperationQueue LOG = new OperationQueue("CloudOperationQueue");
    
    public int index;
    public float offsetX;
    public float offsetY;
    public CloudImageReadyListener listener;
    Cancelable loadTask;

    public CloudImageLoader(int i) {
        offsetX = 0.0F;
        offsetY = 0.0F;
        index = i;
    }
    
    /**
     * Repeated calls do nothing once the task reference has been cleared.
     */
    public final void cancel() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

}
