/*
 * Starts the Dropbox login from the application singleton, using the application context, whenever
 * the preference is clicked, and returns true to mark the click as handled.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.preference.Preference;

import jp.co.sydatra.base.ebook.EbookApplication;

final class SettingsClickListener implements Preference.OnPreferenceClickListener {

  final PreferenceActivity activity;

  SettingsClickListener(PreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    EbookApplication.getInstance().startDropboxLogin(EbookApplication.getAppContext());
    return true;
  }

}
