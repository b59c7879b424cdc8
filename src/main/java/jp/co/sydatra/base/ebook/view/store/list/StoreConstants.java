package jp.co.sydatra.base.ebook.view.store.list;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.OperationQueue;

public final class StoreConstants {

	private static final OperationQueue storeOperationQueue = new OperationQueue("StoreOperationQueue");
    private static final OperationQueue seriesListQueue = new OperationQueue("SeriesListQueue");
    
    /**
     * The value is fixed when this class initializes, so it does not follow later changes of
     * NetConfig.host.
     */
    public static final String featureUrl = "http://" + NetConfig.host + "/feature/feature.txt";
    
    /**
     * Returns the single store queue shared by all callers of this class.
     */
    public static OperationQueue getOperationQueue() {
        return StoreConstants.storeOperationQueue;
    }
}
