/*
 * Holds the app's network settings as public static fields, which any code can read directly or
 * through instance getters. A loader first fills device details from the platform and app
 * utilities. It then hands the bundled netconfig.xml asset to NetConfigParser and reads the
 * machine identity, store filter preferences, locale and default sync type. load additionally
 * decrypts the asset, sets loaded, and applies an optional proxy file. Host, scheme, paths and the
 * apiVersion fields are never assigned in this class, and because all state is static, each loader
 * call overwrites the values every reader sees.
 */
package jp.co.sydatra.base.ebook.net;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppVersionUtil;
import jp.co.sydatra.base.ebook.util.CipherStreams;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.EncryptedPropertyStore;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * These ProGuard keep annotations preserve the class and its public members under their names when
 * the app is shrunk.
 */
@Keep
@KeepPublicClassMembers
public class NetConfig {
    /**
     * Per-endpoint API version strings. Nothing in this class assigns them, so each stays null
     * until set from outside, and the getters below simply relay whatever is stored.
     */
    public static String apiVersionAuthAssertion = null;
    public static String apiVersionAuthStore = null;
    public static String apiVersionCheckContentDownloadable = null;
    public static String apiVersionCheckThumbnailUpload = null;
    public static String apiVersionConvertStoreItemDetailUrl = null;
    public static String apiVersionDeleteAnnotation = null;
    public static String apiVersionDeleteBook = null;
    public static String apiVersionDeleteBookmark = null;
    public static String apiVersionDeleteNotificationBook = null;
    public static String apiVersionDeleteShelf = null;
    public static String apiVersionGetAnnotation = null;
    public static String apiVersionGetBibliography = null;
    public static String apiVersionGetBook = null;
    public static String apiVersionGetBookList = null;
    public static String apiVersionGetBookRating = null;
    public static String apiVersionGetBookWebCartUrl = null;
    public static String apiVersionGetBookmark = null;
    public static String apiVersionGetDRMServerURL = null;
    public static String apiVersionGetDeletedAnnotation = null;
    public static String apiVersionGetDeletedBook = null;
    public static String apiVersionGetDeletedBookmark = null;
    public static String apiVersionGetDeletedShelf = null;
    public static String apiVersionGetDevice = null;
    public static String apiVersionGetFeaturedBooks = null;
    public static String apiVersionGetListConditions = null;
    public static String apiVersionGetMachines = null;
    public static String apiVersionGetMenuList = null;
    public static String apiVersionGetNotificationBookList = null;
    public static String apiVersionGetRanking = null;
    public static String apiVersionGetRecommendBooks = null;
    public static String apiVersionGetRegisteredMachines = null;
    public static String apiVersionGetSequelPublished = null;
    public static String apiVersionGetShelf = null;
    public static String apiVersionGetStoreItemDetailUrl = null;
    public static String apiVersionGetStoreThumbnailUrl = null;
    public static String apiVersionGetSyncRevision = null;
    public static String apiVersionGetSyncThumbnailUrl = null;
    public static String apiVersionGetWishList = null;
    public static String apiVersionLogin = null;
    public static String apiVersionLoginCheck = null;
    public static String apiVersionLogout = null;
    public static String apiVersionRegisterBookRating = null;
    public static String apiVersionRegisterDevice = null;
    public static String apiVersionRegisterRequest = null;
    public static String apiVersionRemind = null;
    public static String apiVersionSampleFile = null;
    public static String apiVersionSearchBooks = null;
    public static String apiVersionUpdateAnnotation = null;
    public static String apiVersionUpdateBook = null;
    public static String apiVersionUpdateBookmark = null;
    public static String apiVersionUpdateDigitalized = null;
    public static String apiVersionUpdateSequelPublished = null;
    public static String apiVersionUpdateShelf = null;
    public static String apiVersionUploadThumbnail = null;
    /**
     * The only API version with a non-null default, and it has no getter here, so it is read as
     * the public field.
     */
    public static String apiVersionFlets = "2.0.0.0";
    public static String appControlPath = null;
    public static String appName = null;
    /**
     * Set by both loaders from AppVersionUtil; getAppVersion returns it.
     */
    public static String appVerison = null;
    public static String cachePath = null;
    public static String deviceCode = null;
    public static String deviceHeaderName = null;
    public static String deviceType = null;
    /**
     * direction, proxyPort and syncType start at 0. Of these, only syncType (both loaders) and
     * proxyPort (load) are written in this class.
     */
    public static int direction = 0;
    public static String downloadHost = null;
    public static String extHeaderName = null;
    public static String extHeaderValue = null;
    public static String extStoreUrlEn = null;
    public static String extStoreUrlJa = null;
    public static String externalStoreUrl = null;
    public static boolean headerSpecialize = false;
    public static String host = null;
    public static boolean iapFilter = false;
    public static String libraryBackgroundPath = null;
    public static String libraryCommonPath = null;
    /**
     * Becomes true only in load, after the decrypted asset stream is non-null and parsing returns
     * without an IOException. LoadNetConfig leaves it untouched, and nothing here resets it to
     * false.
     */
    public static boolean loaded = false;
    public static String locale = null;
    public static String loginUrl = null;
    public static String loginUrl2 = null;
    public static String machineId = null;
    public static String machineName = null;
    public static String model = null;
    public static String netUnpackContentFlag = null;
    public static String osName = null;
    public static String osVersion = null;
    /**
     * A shared list that is never filled in this class. getProgramListPaths copies it into a
     * String array, so its elements must be Strings or the copy fails with ArrayStoreException.
     */
    public static final ArrayList programListPaths = new ArrayList();
    /**
     * These stay null and 0 unless load finds a well-formed proxy file.
     */
    public static String proxyHost = null;
    public static int proxyPort = 0;
    public static boolean readerFilter = false;
    public static boolean safeSearch = false;
    public static String scheme = null;
    public static String storeCommonPath = null;
    public static String storeId = null;
    public static int syncType = 0;

    /**
     * This is an older loader. It parses netconfig.xml without decryption, never sets loaded, and
     * skips the proxy file. Like load, it takes osVersion from Build.VERSION.RELEASE.
     */
    public static void LoadNetConfig() {
        // Device details are set first and do not depend on the asset, so they are filled even if
        // opening or parsing netconfig.xml fails.
        appVerison = AppVersionUtil.getAppVersion();
        osName = "Android";
        osVersion = Build.VERSION.RELEASE;
        deviceType = DeviceType.getPlatformName();
        model = Build.MODEL;
        try {
            // The raw asset stream goes straight to the parser. An IOException from open or parse
            // is swallowed, and the method continues with the remaining fields.
            InputStream ds = EbookApplication.getAppContext().getResources().getAssets().open("netconfig.xml");
            if (ds != null) {
                NetConfigParser parser = new NetConfigParser();
                parser.parse(ds);
            }
        } catch (IOException e) {
        }
        // These assignments run after the parse, whatever its outcome, so these fields always end
        // up with values from the stores and preferences.
        machineId = EncryptedPropertyStore.getMachineId();
        machineName = EncryptedPropertyStore.getDeviceDescription();
        safeSearch = PrefsStore.getBooleanPreference("store_safesearch", true);
        iapFilter = false;
        readerFilter = PrefsStore.getBooleanPreference("store_only_reader", false);
        locale = Locale.getDefault().getLanguage();
        syncType = AppConfig.defaultSyncType;
    }

    /**
     * Same steps as LoadNetConfig, plus decryption of the asset, the loaded flag on success and a
     * proxy override read at the end. Each call reassigns the same static fields.
     */
    public static void load() {
        appVerison = AppVersionUtil.getAppVersion();
        osName = "Android";
        osVersion = Build.VERSION.RELEASE;
        deviceType = DeviceType.getPlatformName();
        model = Build.MODEL;
        try {
            // CipherStreams.decryptStream wraps the opened asset. If it returns null, parsing is
            // skipped and loaded keeps its old value, though the fields below are still set.
            InputStream ds = CipherStreams.decryptStream(EbookApplication.getAppContext().getResources().getAssets().open("netconfig.xml"));
            if (ds != null) {
                NetConfigParser parser = new NetConfigParser();
                parser.parse(ds);
                // Reached only when parse returns normally; an IOException jumps past it to the
                // empty catch.
                loaded = true;
            }
        } catch (IOException e) {
        }
        machineId = EncryptedPropertyStore.getMachineId();
        machineName = EncryptedPropertyStore.getDeviceDescription();
        // safeSearch defaults to true when store_safesearch is unset and readerFilter defaults to
        // false. iapFilter is forced to false on every load.
        safeSearch = PrefsStore.getBooleanPreference("store_safesearch", true);
        iapFilter = false;
        readerFilter = PrefsStore.getBooleanPreference("store_only_reader", false);
        // Holds the language code only, for example "ja" under a Japan locale, with no country
        // part.
        locale = Locale.getDefault().getLanguage();
        // Resets to AppConfig.defaultSyncType on each load, discarding any value set earlier.
        syncType = AppConfig.defaultSyncType;
        // Optional proxy override, one line in "host:port" form
        File proxy = new File(StoragePaths.getContentsDirPath(), "proxy.txt");
        // A missing file leaves proxyHost and proxyPort as they were, so a proxy set by an earlier
        // load stays in effect.
        if (proxy.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(proxy));
                // Only the first line is read. Anything after it is ignored, and an empty or
                // absent line changes nothing.
                String str = reader.readLine();
                if (str != null && str.length() > 0) {
                    String[] strings = str.split(":");
                    // Exactly two parts are required. "cache.local:3128" gives host cache.local
                    // and port 3128. "::1:3128" splits into four parts and "cache.local:" into one
                    // (split drops the trailing empty string), so both are ignored.
                    if (strings.length == 2) {
                        // The port is parsed before the host is stored, so "host:abc" throws
                        // NumberFormatException and neither field changes. The value is not
                        // range-checked, so 99999 is accepted.
                        proxyPort = Integer.valueOf(strings[1]).intValue();
                        proxyHost = strings[0];
                    }
                }
            } catch (NumberFormatException e1) {
            } catch (FileNotFoundException e3) {
            } catch (IOException e5) {
            } finally {
                // The finally block closes the reader on every path, including the swallowed
                // exceptions. reader is still null only if opening the file failed.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e7) {
                    }
                }
            }
        }
    }

    /**
     * Instance getters return the shared static fields, so every NetConfig object reports the same
     * values, including later changes from a reload.
     */
    public String getAppControlPath() {
        return appControlPath;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVerison;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceHeaderName() {
        return deviceHeaderName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDirection() {
        return direction;
    }

    public String getExtHeaderName() {
        return extHeaderName;
    }

    public String getExtHeaderValue() {
        return extHeaderValue;
    }

    public String getExternalStoreUrl() {
        return externalStoreUrl;
    }

    public boolean getHeaderSpecialize() {
        return headerSpecialize;
    }

    public String getHost() {
        return host;
    }

    /**
     * Both loaders set iapFilter to false and its default is false, so this returns false unless
     * the field is set from outside.
     */
    public boolean getIapFilter() {
        return iapFilter;
    }

    public String getLocale() {
        return locale;
    }

    public String getMachineId() {
        return machineId;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getModel() {
        return model;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Builds a new array on each call, so callers cannot change the list through it. An empty list
     * gives a zero-length array.
     */
    public String[] getProgramListPaths() {
        return (String[]) programListPaths.toArray(new String[programListPaths.size()]);
    }

    /**
     * Null unless load parsed a valid proxy file. In that case getProxyPort returns 0, so check
     * the host first.
     */
    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * Reads the preference on each call instead of the readerFilter field. A change to
     * store_only_reader shows here at once, while the field keeps the value from the last load.
     */
    public boolean getReaderFilter() {
        return PrefsStore.getBooleanPreference("store_only_reader", false);
    }

    /**
     * The same live read for store_safesearch, defaulting to true. The safeSearch field may lag
     * behind it until the next load.
     */
    public boolean getSafeSearch() {
        return PrefsStore.getBooleanPreference("store_safesearch", true);
    }

    public String getScheme() {
        return scheme;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * The apiVersion getters relay fields that this class never assigns, so they return null
     * unless the values were set from outside.
     */
    public String getApiVersionAuthStore() {
        return apiVersionAuthStore;
    }

    public String getApiVersionAuthAssertion() {
        return apiVersionAuthAssertion;
    }

    public String getApiVersionDeleteAnnotation() {
        return apiVersionDeleteAnnotation;
    }

    public String getApiVersionDeleteBook() {
        return apiVersionDeleteBook;
    }

    public String getApiVersionDeleteBookmark() {
        return apiVersionDeleteBookmark;
    }

    public String getApiVersionDeleteNotificationBook() {
        return apiVersionDeleteNotificationBook;
    }

    public String getApiVersionDeleteShelf() {
        return apiVersionDeleteShelf;
    }

    public String getApiVersionGetAnnotation() {
        return apiVersionGetAnnotation;
    }

    public String getApiVersionGetBibliography() {
        return apiVersionGetBibliography;
    }

    public String getApiVersionGetBook() {
        return apiVersionGetBook;
    }

    public String getApiVersionGetBookList() {
        return apiVersionGetBookList;
    }

    public String getApiVersionGetBookRating() {
        return apiVersionGetBookRating;
    }

    public String getApiVersionGetBookWebCartUrl() {
        return apiVersionGetBookWebCartUrl;
    }

    public String getApiVersionGetBookmark() {
        return apiVersionGetBookmark;
    }

    public String getApiVersionGetDeletedAnnotation() {
        return apiVersionGetDeletedAnnotation;
    }

    public String getApiVersionGetDeletedBook() {
        return apiVersionGetDeletedBook;
    }

    public String getApiVersionGetDeletedBookmark() {
        return apiVersionGetDeletedBookmark;
    }

    public String getApiVersionGetDeletedShelf() {
        return apiVersionGetDeletedShelf;
    }

    public String getApiVersionGetDevice() {
        return apiVersionGetDevice;
    }

    public String getApiVersionGetFeaturedBooks() {
        return apiVersionGetFeaturedBooks;
    }

    public String getApiVersionGetListConditions() {
        return apiVersionGetListConditions;
    }

    public String getApiVersionGetMachines() {
        return apiVersionGetMachines;
    }

    public String getApiVersionGetMenuList() {
        return apiVersionGetMenuList;
    }

    public String getApiVersionGetNotificationBookList() {
        return apiVersionGetNotificationBookList;
    }

    public String getApiVersionGetRanking() {
        return apiVersionGetRanking;
    }

    public String getApiVersionGetRecommendBooks() {
        return apiVersionGetRecommendBooks;
    }

    public String getApiVersionGetRegisteredMachines() {
        return apiVersionGetRegisteredMachines;
    }

    public String getApiVersionGetShelf() {
        return apiVersionGetShelf;
    }

    public String getApiVersionGetSyncRevision() {
        return apiVersionGetSyncRevision;
    }

    public String getApiVersionGetWishList() {
        return apiVersionGetWishList;
    }

    public String getApiVersionLogin() {
        return apiVersionLogin;
    }

    public String getApiVersionLoginCheck() {
        return apiVersionLoginCheck;
    }

    public String getApiVersionLogout() {
        return apiVersionLogout;
    }

    public String getApiVersionRegisterBookRating() {
        return apiVersionRegisterBookRating;
    }

    public String getApiVersionRegisterDevice() {
        return apiVersionRegisterDevice;
    }

    public String getApiVersionRegisterRequest() {
        return apiVersionRegisterRequest;
    }

    public String getApiVersionRemind() {
        return apiVersionRemind;
    }

    public String getApiVersionSearchBooks() {
        return apiVersionSearchBooks;
    }

    public String getApiVersionUpdateAnnotation() {
        return apiVersionUpdateAnnotation;
    }

    public String getApiVersionUpdateBook() {
        return apiVersionUpdateBook;
    }

    public String getApiVersionUpdateBookmark() {
        return apiVersionUpdateBookmark;
    }

    public String getApiVersionUpdateShelf() {
        return apiVersionUpdateShelf;
    }

    public String getApiVersionSampleFile() {
        return apiVersionSampleFile;
    }

    public String getApiVersionUpdateDigitalized() {
        return apiVersionUpdateDigitalized;
    }

    public String getApiVersionUpdateSequelPublished() {
        return apiVersionUpdateSequelPublished;
    }

    /**
     * downloadHost, like host and scheme, is never assigned here and returns null until set
     * elsewhere.
     */
    public String getDownloadHost() {
        return downloadHost;
    }

    public String getApiVersionGetSequelPublished() {
        return apiVersionGetSequelPublished;
    }

    public String getApiVersionCheckContentDownloadable() {
        return apiVersionCheckContentDownloadable;
    }

    public String getApiVersionGetStoreThumbnailUrl() {
        return apiVersionGetStoreThumbnailUrl;
    }

    public String getApiVersionGetSyncThumbnailUrl() {
        return apiVersionGetSyncThumbnailUrl;
    }

    public String getApiVersionUploadThumbnail() {
        return apiVersionUploadThumbnail;
    }

    public String getApiVersionCheckThumbnailUpload() {
        return apiVersionCheckThumbnailUpload;
    }

    public String getApiVersionConvertStoreItemDetailUrl() {
        return apiVersionConvertStoreItemDetailUrl;
    }

    public String getApiVersionGetStoreItemDetailUrl() {
        return apiVersionGetStoreItemDetailUrl;
    }

    public String getApiVersionGetDRMServerURL() {
        return apiVersionGetDRMServerURL;
    }

    /**
     * Returns the English or Japanese store URL field as stored; this class does not choose
     * between them by locale.
     */
    public String getExtStoreUrlEn() {
        return extStoreUrlEn;
    }

    public String getExtStoreUrlJa() {
        return extStoreUrlJa;
    }

    public String getStoreCommonPath() {
        return storeCommonPath;
    }

    public String getLibraryCommonPath() {
        return libraryCommonPath;
    }

    public String getNetUnpackContentFlag() {
        return netUnpackContentFlag;
    }

    /**
     * loginUrl and loginUrl2 are separate fields, and neither is assigned in this class.
     */
    public String getLoginUrl2() {
        return loginUrl2;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLibraryBackgroundPath() {
        return libraryBackgroundPath;
    }

    /**
     * Returns the value copied from AppConfig.defaultSyncType at the last load, or 0 before any
     * loader has run.
     */
    public int getSyncType() {
        return syncType;
    }
}
