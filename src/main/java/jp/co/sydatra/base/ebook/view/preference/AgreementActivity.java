/*
 * Preference screen for an agreement flow. onCreate inflates the preference XML and attaches one
 * click listener to each of three entries. It removes the terms-of-use entry unless the launching
 * intent carries a true "termsofuse" extra. sendEmail builds a mailto compose intent from the same
 * intent's "email" and "subject" extras.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import jp.co.sydatra.base.ebook.MiscResourceIds;

public class AgreementActivity extends PreferenceActivity {
    
    /**
     * Each listener is constructed with this activity during instance initialization, which runs
     * before onCreate.
     */
    private Preference.OnPreferenceClickListener termsOfUseClickListener = new TermsOfUseListener(this);
    private Preference.OnPreferenceClickListener personalInfoClickListener = new AgreementClickListener(this);
    private Preference.OnPreferenceClickListener agreeClickListener = new MailAgreementClickListener(this);
    
    /**
     * 送信用メーラー起動
     */
    public void sendEmail() {
        String mail = getIntent().getStringExtra("email");
        String title = getIntent().getStringExtra("subject");
        
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The recipient
        // goes in EXTRA_EMAIL as a one-element array, which holds null if the "email" extra is
        // absent.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ mail });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(emailIntent);
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(MiscResourceIds.agreement);
        
        Preference termsOfUse = findPreference("general_termsofuse");
        termsOfUse.setOnPreferenceClickListener(termsOfUseClickListener);
        // The listener is attached before this check, so a removed entry still has it but is no
        // longer shown on the screen.
        if (!getIntent().getBooleanExtra("termsofuse", false)) {
            getPreferenceScreen().removePreference(termsOfUse);
        }
    
        Preference personalInfo = findPreference("general_personalinfo");
        personalInfo.setOnPreferenceClickListener(personalInfoClickListener);
        
        Preference agree = findPreference("agree");
        agree.setOnPreferenceClickListener(agreeClickListener);
        
    }

}
