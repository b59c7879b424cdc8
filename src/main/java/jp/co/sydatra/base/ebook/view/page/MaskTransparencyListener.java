/*
 * Toggles the trace-zoom mask between opaque and transparent. The change is applied to the page
 * view and then stored as a boolean preference.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.widget.CompoundButton;

import jp.co.sydatra.base.ebook.util.PrefsStore;

final class MaskTransparencyListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final ViewerOverlay overlay;

    MaskTransparencyListener(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        overlay.getViewerActivity().pageView.setMaskTransparency(flag);
        // The value is persisted under this key only after the page view has been updated, so the
        // live view and the stored setting agree.
        PrefsStore.setBooleanPreference("page_tracezoom_mask_transparent", flag);
    }
}
