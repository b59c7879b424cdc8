/*
 * Handles a preference click on the agreement screen by asking the activity to send an email. If
 * no app can handle it, a notice dialog is shown instead.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.preference.Preference;

import jp.co.sydatra.base.ebook.StringIds;

final class MailAgreementClickListener implements Preference.OnPreferenceClickListener {
    final AgreementActivity activity;

    MailAgreementClickListener(final AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        try {
            // ActivityNotFoundException, which Android raises when no app handles an intent, is
            // caught below and turned into the mailer notice.
            activity.sendEmail();
        }
        catch (final ActivityNotFoundException e) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog cannot be cancelled, so only its OK button closes it.
            builder.setCancelable(false);
            builder.setMessage(StringIds.preference_agreement_dialog_mailer);
            builder.setPositiveButton(activity.getResources().getString(StringIds.ok), null);
            builder.create().show();
        }

        return true;
    }

}
