/*
 * Turns the auto-play speed seek bar into the overlay's autoHideDelay. It also shows the delay in
 * seconds on the speed label.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.widget.SeekBar;
import android.widget.TextView;

final class SpeedSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final ViewerOverlay overlay;

    SpeedSeekBarListener(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Only changes made by the user are handled; changes made in code leave the delay and the
        // label unchanged.
        if(flag) {
            // Progress 0 gives 500 ms and progress 3 gives (3+1)*500 = 2000 ms, which the label
            // then shows as 2.0 seconds.
            overlay.autoHideDelay = (i + 1) * 500;
            float f = (float)overlay.autoHideDelay / 1000F;
            ((TextView)overlay.tracezoomBar.findViewById(jp.co.sydatra.base.ebook.ViewIds.text_autoplayspeed)).setText(overlay.getContext().getString(jp.co.sydatra.base.ebook.StringIds.viewer_tracezoom_play_speed, new Object[] {
                Float.valueOf(f)
            }));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
