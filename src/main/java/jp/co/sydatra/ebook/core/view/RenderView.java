/*
 * Common face of both render views; setup returns the view itself.
 */
package jp.co.sydatra.ebook.core.view;

import android.view.View;

public interface RenderView {
    View setup();

    void setListener(RenderViewListener listener);

    boolean isAnimated();
}
