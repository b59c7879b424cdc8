/*
 * Builds page views: both overloads return a RootFrameLayout typed as HBPageViewFrameLayout,
 * passing on the reader, listener, initial zoom fill and viewport regeneration on zoom.
 */
package jp.co.sydatra.ebook.core.common;

import android.content.Context;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.view.RootFrameLayout;

public class HBPageViewFactory {

    /**
     * PageView生成
     */
    static public HBPageViewFrameLayout createPageView(
        Context context,
        HBReader reader,
        HBPageViewListener listener,
        boolean initial_zoom_fill,
        boolean viewport_regenerate_on_zoom) {
        return new RootFrameLayout(
            context,
            reader,
            listener,
            initial_zoom_fill,
            viewport_regenerate_on_zoom);
    }

    /**
     * PageView生成
     */
    static public HBPageViewFrameLayout createPageView(
        Context context,
        HBReader reader,
        HBPageViewListener listener) {
        // The short form passes false for both initial zoom fill and viewport regeneration on
        // zoom.
        return HBPageViewFactory.createPageView(context, reader, listener, false, false);
    }
}
