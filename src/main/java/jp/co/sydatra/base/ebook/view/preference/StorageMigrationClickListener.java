/*
 * Handles a preference click by building an ImportDialog for the settings activity and showing it
 * with a false argument.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.preference.Preference;

import jp.co.sydatra.base.ebook.util.ImportDialog;

//インポートダイアログの表示
final class StorageMigrationClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceActivity activity;

    StorageMigrationClickListener(final PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final ImportDialog dialog = new ImportDialog(activity);
        dialog.showImportDialog(false);
        // Returns false so the click is not consumed.
        return false;
    }
}
