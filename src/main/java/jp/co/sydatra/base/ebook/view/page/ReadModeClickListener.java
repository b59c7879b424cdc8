/*
 * Switches the viewer overlay to READ mode with no arguments, after copying the activity's last
 * character index into searchCharacterIndex.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

final class ReadModeClickListener implements View.OnClickListener {
    private final ViewerActivity activity;

    ReadModeClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchCharacterIndex = activity.lastCharacterIndex;
        activity.overlay.setOverlayMode(OverlayMode.READ, null);
    }
}
