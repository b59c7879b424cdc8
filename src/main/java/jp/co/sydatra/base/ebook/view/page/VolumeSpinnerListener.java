/*
 * Writes the volume-key setting whenever the volume spinner's selection changes. It turns the
 * spinner position into the page_volumebutton_value code that BottomMenuPanel.syncViews reads back
 * into a selection.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.util.PrefsStore;

final class VolumeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BottomMenuPanel panel;

    VolumeSpinnerListener(BottomMenuPanel bottomMenuPanel) {
        this.panel = bottomMenuPanel;
    }

    @Override
    @SuppressWarnings("rawtypes")
	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Position 0 normal stores 1, 1 reverse stores 2, and 2 disabled stores 0. syncViews
        // applies the inverse mapping, so both must change together.
        switch (position) {
            case 0:
                PrefsStore.setIntPreference("page_volumebutton_value", 1);
                return;
            case 1:
                PrefsStore.setIntPreference("page_volumebutton_value", 2);
                return;
            case 2:
                PrefsStore.setIntPreference("page_volumebutton_value", 0);
                return;
            // Positions outside 0 to 2 are ignored, and the stored value stays as it was.
            default:
                return;
        }
    }

    /**
     * Nothing is written when the selection is cleared.
     */
    @Override
    @SuppressWarnings("rawtypes")
	public final void onNothingSelected(AdapterView adapterView) {
    }
}
