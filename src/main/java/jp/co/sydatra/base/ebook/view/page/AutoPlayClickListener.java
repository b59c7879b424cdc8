/*
 * Starts auto play from the overlay's play button. It marks the overlay as playing, hides it,
 * flips which of the play and stop buttons is enabled, and schedules the first step.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.view.ViewHelper;

final class AutoPlayClickListener implements android.view.View.OnClickListener {
    final ViewerOverlay overlay;

    AutoPlayClickListener(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void onClick(View view) {
        ViewerOverlay vieweroverlay = overlay;
        // This guard makes taps while already playing do nothing, so the task is never posted
        // twice.
        if(!vieweroverlay.autoPlaying) {
            vieweroverlay.autoPlaying = true;
            vieweroverlay.hideOverlay();
            ViewHelper.setSelectedState(vieweroverlay.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_autoplay), true);
            ViewHelper.setEnabledWithAlpha(vieweroverlay.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_autoplay), false);
            ViewHelper.setSelectedState(vieweroverlay.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_autoplay_stop), false);
            ViewHelper.setEnabledWithAlpha(vieweroverlay.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_autoplay_stop), true);
            // The first step waits autoHideDelay milliseconds, the same field SpeedSeekBarListener
            // sets from its seek bar.
            vieweroverlay.postDelayed(vieweroverlay.autoPlayTask, vieweroverlay.autoHideDelay);
        }
    }
}
