/*
 * Click handler that flips the viewer overlay: SHOWN becomes HIDDEN, and any other mode becomes
 * SHOWN.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

final class OverlayToggleListener implements View.OnClickListener {
    final ViewerActivity activity;

    OverlayToggleListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only SHOWN is tested, so a mode other than SHOWN or HIDDEN also switches to SHOWN.
        if (this.activity.overlay.getOverlayMode() == OverlayMode.SHOWN) {
            this.activity.overlay.setOverlayMode(OverlayMode.HIDDEN, null);
        } else {
            this.activity.overlay.setOverlayMode(OverlayMode.SHOWN, null);
        }
    }
}
