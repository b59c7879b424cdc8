package jp.co.sydatra.base.ebook.util;

import android.content.pm.PackageManager;

import jp.co.sydatra.base.ebook.EbookApplication;

public final class AppVersionUtil {

    public static String getAppVersion() {
        String appVersion = "1.0.0.0";
        try {
            String name = EbookApplication.getAppContext()
                    .getPackageName();
            appVersion = EbookApplication.getAppContext().getPackageManager()
                    .getPackageInfo(
                            name,
                            PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }

}
