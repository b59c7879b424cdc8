/*
 * Shows an about screen built once in onCreate after the layout is set. The installed package's
 * version name is split at its last dot into a version part and a build part. Two text views have
 * their layout text re-parsed as HTML with clickable links. The UTF-8 text of the license.txt
 * asset fills the license view.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;

public class AboutActivity extends Activity {

    /*
     * アプリバージョン取得
     */
    private String getVersionName() {
        // Fallback value, returned when the package lookup throws NameNotFoundException, because
        // the empty catch leaves it untouched.
        String versionName = "1.0.0.0";
        try {
            String packageName = getPackageName();
            PackageManager pm = getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.preference_about);

        String version = getVersionName();
        String build = "";
        int index = version.lastIndexOf('.');
        if (index >= 0) {
            build = version.substring(index + 1);
            version = version.substring(0, index);
        }
        TextView versionTextView = (TextView) findViewById(ViewIds.version);
        TextView buildTextView = (TextView) findViewById(ViewIds.build);
        versionTextView.setText(version);
        buildTextView.setText(build);

        TextView ipa = (TextView) findViewById(ViewIds.ipa);
        // Reads back the text the layout put in the view and parses it as HTML. The link movement
        // method set next is what makes its anchors respond to taps.
        ipa.setText(Html.fromHtml(ipa.getText().toString()));
        ipa.setMovementMethod(LinkMovementMethod.getInstance());

        TextView apache = (TextView) findViewById(ViewIds.apache);
        apache.setText(Html.fromHtml(apache.getText().toString()));
        apache.setMovementMethod(LinkMovementMethod.getInstance());

        // Lines are rejoined with "\n" because readLine strips line endings. Any failure opening
        // or reading the asset leaves the license view as the layout defined it.
        try {
            InputStream is = getAssets().open("license.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder dest = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                dest.append(str).append("\n");
            }
            reader.close();
            TextView license = (TextView) findViewById(ViewIds.other_license);
            license.setText(dest.toString());
        } catch (Exception e) {
        }
    }
}
