package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.net.app.LoginResultListener;

/**
 * keeps the App-Control value of this app<br>
 * and parses version numbers into their parts.
 * 
 */
public final class AppControlManager {

    /** context */
    public Context context;
    
    /**
     * listener that checks received App-Control data.
     */
    public LoginResultListener controlListener = new AppControlsChecker(this);

    /**
     * gets the last stored App-Control data.
     */
    private static String getAppControl() {
        // A missing stored value reads as an empty string.
        LockedSharedPreferences prefs = EbookApplication.getPrefs("appControl");
        String str = prefs.getString("control", "");
        prefs.unlock();
        return str;
    }

    /**
     * updates the App-Control's value to given.
     */
    static void setAppControl(String appControl) {
        LockedSharedPreferences prefs = EbookApplication.getPrefs("appControl");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("control", appControl);
        editor.commit();
        prefs.unlock();
    }

    /**
     * compares the given App-Control against the stored value and stores the given one if they differ.
     * 
     * @param appControl appControl that need to be saved to the shared preferences
     * @return true if updated, or false otherwise.
     */
    public static boolean updateAppControl(String appControl) {
        boolean ret = false;
        // A null appControl throws NullPointerException. An empty value on first use equals the
        // default, so nothing is stored and false is returned.
        if (appControl.equals(getAppControl())) {

        } else {
            setAppControl(appControl);
            ret = true;
        }
        return ret;
    }

    /**
     * Three parts are read as major.minor.build with rev "0", so "1.2.3" gives rev 0 and build 3.
     * One part such as "7" gives 7.0.0.0; five or more give an empty map. Values stay strings.
     */
    static Map parseVersionMap(String str) {
        String[] versionNo = str.split("\\.");

        Map data = new HashMap();

        if (versionNo.length == 4) {
            data.put("major", versionNo[0]);
            data.put("minor", versionNo[1]);
            data.put("rev", versionNo[2]);
            data.put("build", versionNo[3]);
        } else if (versionNo.length == 3) {
            data.put("major", versionNo[0]);
            data.put("minor", versionNo[1]);
            data.put("rev", "0");
            data.put("build", versionNo[2]);
        } else if (versionNo.length == 2) {
            data.put("major", versionNo[0]);
            data.put("minor", versionNo[1]);
            data.put("rev", "0");
            data.put("build", "0");
        } else if (versionNo.length == 1) {
            data.put("major", versionNo[0]);
            data.put("minor", "0");
            data.put("rev", "0");
            data.put("build", "0");
        }
        return data;
    }

    /**
     * Three parts are read as major.minor.rev, so "1.2.3" gives rev 3 and build 0. A single part
     * such as "7" gives 7.0.0.0. Five or more parts give an empty map.
     */
    static Map parseVersionMapFull(String str) {
        String[] versionNo = str.split("\\.");

        Map data = new HashMap();

        if (versionNo.length == 4) {
            data.put("major", versionNo[0]);
            data.put("minor", versionNo[1]);
            data.put("rev", versionNo[2]);
            data.put("build", versionNo[3]);
        } else if (versionNo.length == 3) {
            data.put("major", versionNo[0]);
            data.put("minor", versionNo[1]);
            data.put("rev", versionNo[2]);
            data.put("build", "0");
        } else if (versionNo.length == 2) {
            data.put("major", versionNo[0]);
            data.put("minor", versionNo[1]);
            data.put("rev", "0");
            data.put("build", "0");
        } else if (versionNo.length == 1) {
            data.put("major", versionNo[0]);
            data.put("minor", "0");
            data.put("rev", "0");
            data.put("build", "0");
        }

        return data;
    }

}
