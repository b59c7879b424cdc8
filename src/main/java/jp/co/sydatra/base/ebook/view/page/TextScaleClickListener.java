/*
 * Applies a fixed text scale to the open book. It sets the scale on the page view's book form, has
 * the activity apply that form, and hides the clicked view.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.ebook.core.common.HBPageView;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;

final class TextScaleClickListener implements android.view.View.OnClickListener {

    final ViewerOverlay overlay;
    final float scale;

    TextScaleClickListener(ViewerOverlay vieweroverlay, float f) {
        super();
        overlay = vieweroverlay;
        scale = f;
    }

    @Override
    public final void onClick(View view) {
        HBPageView hbpageview = overlay.getViewerActivity().pageView;
        HBBookForm hbbookform = hbpageview.getBookForm();
        // Only book type 1 is handled; for any other type the click does nothing and the view
        // stays shown.
        if(hbpageview.getBookType() == 1) {
            hbbookform.setTextScale(scale);
            // The form is changed first and then passed back through applyBookForm.
            overlay.getViewerActivity().applyBookForm(hbbookform);
            view.setVisibility(8);
        }
    }
}
