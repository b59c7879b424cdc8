/*
 * Stores the tap-navigation choice whenever the tap spinner's selection changes. The spinner
 * positions follow the item order built in BottomMenuPanel.initViews.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.util.PrefsStore;

final class TapSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BottomMenuPanel panel;

    TapSpinnerListener(BottomMenuPanel bottomMenuPanel) {
        this.panel = bottomMenuPanel;
    }

    @Override
    @SuppressWarnings("rawtypes")
	public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Positions 0 to 3 turn page_ontap on and store the position itself as
        // page_tapnavigation_value. Position 4 only turns page_ontap off, so the last navigation
        // value stays stored. Any other position writes nothing.
        switch (position) {
            case 0:
                PrefsStore.setBooleanPreference("page_ontap", true);
                PrefsStore.setIntPreference("page_tapnavigation_value", 0);
                return;
            case 1:
                PrefsStore.setBooleanPreference("page_ontap", true);
                PrefsStore.setIntPreference("page_tapnavigation_value", 1);
                return;
            case 2:
                PrefsStore.setBooleanPreference("page_ontap", true);
                PrefsStore.setIntPreference("page_tapnavigation_value", 2);
                return;
            case 3:
                PrefsStore.setBooleanPreference("page_ontap", true);
                PrefsStore.setIntPreference("page_tapnavigation_value", 3);
                return;
            case 4:
                PrefsStore.setBooleanPreference("page_ontap", false);
                return;
            default:
                return;
        }
    }

    /**
     * Nothing is written when the selection is cleared, so the stored tap settings stay as they
     * were.
     */
    @Override
    @SuppressWarnings("rawtypes")
	public final void onNothingSelected(AdapterView adapterView) {
    }
}
