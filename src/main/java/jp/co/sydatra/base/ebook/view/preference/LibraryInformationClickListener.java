/*
 * Handles a preference click by opening LibraryInformationActivity from the settings screen.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.preference.Preference;

//本棚情報のクリック処理
final class LibraryInformationClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceActivity activity;

    LibraryInformationClickListener(final PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        activity.startActivity(new Intent(activity, LibraryInformationActivity.class));
        // Returns false so the click is not consumed.
        return false;
    }
}
