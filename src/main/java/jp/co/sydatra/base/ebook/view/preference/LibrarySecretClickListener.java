/*
 * Handles a preference click by opening LibrarySecretActivity, the library password screen.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.preference.Preference;

final class LibrarySecretClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceActivity activity;

    LibrarySecretClickListener(final PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        activity.startActivity(new Intent(activity, LibrarySecretActivity.class));
        // Returns false, leaving the click unconsumed.
        return false;
    }
}
