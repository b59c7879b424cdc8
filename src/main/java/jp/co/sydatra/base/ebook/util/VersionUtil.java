package jp.co.sydatra.base.ebook.util;

import android.content.SharedPreferences;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * version number handling class
 */
public class VersionUtil {

    /**
     * Pass two versions to compare which is newer. <br>
     * If version2 is newer, 1 is returned, if version1 is newer, -1 is
     * returned, and if they are equal, 0 is returned.<br>
     * Both versions must have three or four parts.
     * 
     * @param version1 version number 1
     * @param version2 version number 2
     * @return       1 : version1 < version2 <br>
     *       0 : version1 == version2 <br>
     *      -1 : version1 > version2 <br>
     *      -2 : unexpected format
     */
    public static int compareVersions(String version1, String version2) {
        int ret = 0;
        String[] list1 = version1.split("-")[0].split("\\.");
        {
            String[] list2 = version2.split("-")[0].split("\\.");

            int v1Major = 0;
            int v1Minor = 0;
            int v1Revision = 0;
            int v1Build = 0;
            int v2Major = 0;
            int v2Minor = 0;
            int v2Revision = 0;
            int v2Build = 0;
            // a three-part version1 is read as major.minor.revision,
            // and a three-part version2 the same way
            if (list1.length == 4) {
                v1Major = Integer.parseInt(list1[0]);
                v1Minor = Integer.parseInt(list1[1]);
                v1Revision = Integer.parseInt(list1[2]);
                v1Build = Integer.parseInt(list1[3]);
            } else if (list1.length == 3) {
                v1Major = Integer.parseInt(list1[0]);
                v1Minor = Integer.parseInt(list1[1]);
                v1Revision = Integer.parseInt(list1[2]);
            } else {
                // Fewer than three or more than four parts, in either argument, gives -2.
                return -2;
            }

            if (list2.length == 4) {
                v2Major = Integer.parseInt(list2[0]);
                v2Minor = Integer.parseInt(list2[1]);
                v2Revision = Integer.parseInt(list2[2]);
                v2Build = Integer.parseInt(list2[3]);
            } else if (list2.length == 3) {
                v2Major = Integer.parseInt(list2[0]);
                v2Minor = Integer.parseInt(list2[1]);
                v2Revision = Integer.parseInt(list2[2]);
            } else {
                return -2;
            }

            // Parts are compared in the order major, minor, revision, build, and the first
            // difference decides. The sign is the reverse of Comparable: 1 means version2 is
            // newer.
            if (v1Major < v2Major) {
                ret = 1;
            } else if (v1Major > v2Major) {
                ret = -1;
            } else {
                if (v1Minor < v2Minor) {
                    ret = 1;
                } else if (v1Minor > v2Minor) {
                    ret = -1;
                } else {
                    if (v1Revision < v2Revision) {
                        ret = 1;
                    } else if (v1Revision > v2Revision) {
                        ret = -1;
                    } else {
                        if (v1Build < v2Build) {
                            ret = 1;
                        } else if (v1Build > v2Build) {
                            ret = -1;
                        } else {
                            ret = 0;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Retrieve the previously installed version from shared preferences
     * stored on private storage as Key-Values
     * 
     * @return the stored version, or an empty string
     */
    public static String getPreInstalledVersion() {
        // Any exception while reading returns an empty string.
        String str = "";
        try {
            LockedSharedPreferences pref =
                    EbookApplication.getPrefs("InstalledInfo");
            str = pref.getString("preInstalledVersion", "");
            pref.unlock();
        } catch (Exception e) {
            str = "";
        }
        str.length();
        return str;
    }

    /**
     * Writes the previous version to shared preferences stored on private storage as Key-Values
     * 
     * @param version previous version whose format should be like this: "1.0.8.0-312" 
     */
    public static void setPreInstalledVersion(String version) {
        try {
            // Null is stored as an empty string, so a cleared value reads the same as one never
            // set.
            if (version == null) {
                version = "";
            }
            LockedSharedPreferences pref =
                    EbookApplication.getPrefs("InstalledInfo");
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("preInstalledVersion", version);
            // commit writes synchronously before unlock is called.
            editor.commit();
            pref.unlock();
        } catch (Exception e) {
        }
    }
}
