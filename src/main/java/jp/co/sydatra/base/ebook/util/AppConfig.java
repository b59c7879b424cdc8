/*
 * Holds the app's settings as mutable public static fields, grouped by the sections of the config
 * XML they come from. EbookApplication.onCreate parses the raw appconfig resource before
 * NetConfig.load, the network layer and the database settings, so code that runs earlier sees the
 * defaults given here. Two getters pick between the Japanese and English URL fields by the device
 * language.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;

/**
 * Application settings. AppConfigParser fills them from the app config XML at start; the others
 * keep the values given here.
 */
public final class AppConfig {

	// log
	public static boolean taggedEnabled = false;
	/**
	 * The log switches are all false, so logging stays off unless the config turns it on.
	 */
	public static boolean debugEnabled = false;
	public static boolean infoEnabled = false;

	// format
	public static boolean zbfEnabled = false;
	/**
	 * Every format switch starts false; a format the config doesn't enable stays disabled.
	 */
	public static boolean bookEnabled = false;
	public static boolean hbcEnabled = false;
	public static boolean zipEnabled = false;
	public static boolean pdfEnabled = false;
	public static boolean epubNativeEnabled = false;
	public static boolean epubZipEnabled = false;
	public static boolean epubBookEnabled = false;
	public static boolean formatOmf = false;
	public static boolean formatOmfExtended = false;
	public static boolean formatUnencrypt = false;

	// content
	public static String bookExtension = null;
	/**
	 * These content switches start false and the strings start null, so readers must allow for
	 * null when the config leaves an entry out.
	 */
	public static boolean importEnabled = false;
	public static boolean externalImportEnabled = false;
	public static boolean limitCheckEnabled = false;
	public static boolean cloudDropboxEnabled = false;
	public static String contentDbk = null;
	public static String contentDbs = null;
	public static boolean checkDownloadLicense = false;
	public static boolean checkLicense = false;
	/** Byte size a thumbnail is compressed down to; 0 for no limit. */
	public static long thumbnailSizeLimit = 0L;
	public static String DeletePermitDir = null;

	// fontlist
	public static ArrayList<FontConfig> fonts = new ArrayList<FontConfig>();
	/**
	 * Stays 0 unless the config sets it.
	 */
	public static int DEFAULT_FONT_INDEX = 0;

	// viewerstyle
	public static int viewerStylePhone = 0;
	public static int viewerStyleTablet = 0;

	// license
	public static String keyPrefix = null;
	public static String keySuffix = null;
	/** Query parameter name of the content ID in license requests. */
	public static String CONTENT_PARAM = null;

	// smartbookshelf
	public static ArrayList<PresetSmartBookShelfInformation> PresetSmartBookShelfList = new ArrayList<PresetSmartBookShelfInformation>();
	public static boolean smartShelfEnabled = false;

	// expansion
	public static int mainObbVersion = 0;
	public static int patchObbVersion = 0;

	// librarybackground
	public static ArrayList<ItemInfo> backgroundItems = new ArrayList<ItemInfo>();
	public static boolean libraryBackgroundEditable = false;

	// bookshelfcreatedefault
	public static int DefaultBookShelfCreateLayout = 0;
	/**
	 * The background fields stay null unless the config supplies them, so each reader needs a null
	 * check.
	 */
	public static BookShelfBackgroundData DefaultBookShelfCreateBackground = null;
	public static int NormalBookShelfCreateLayout = 0;
	public static BookShelfBackgroundData NormalBookShelfCreateBackground = null;
	public static int SmartBookShelfCreateLayout = 0;
	public static BookShelfBackgroundData SmartBookShelfCreateBackground = null;

	// top level
	public static boolean notificationEnabled = false;
	public static boolean twitterEnabled = false;
	public static String hashTag = null;
	/**
	 * The upper-case names are ordinary mutable fields like the rest, not constants.
	 */
	public static boolean APP_REVIEW_ENABLED = false;
	public static boolean showRatingButton = false;
	public static String termsOfUse = null;
	public static String termsOfUseEn = null;
	public static String personalInfo = null;
	public static String personalInfoEn = null;
	public static boolean storeEnabled = false;
	public static boolean cloudBookshelfEnabled = false;
	public static boolean TEXT_COPY_ENABLED = false;
	public static int dbVersion = 0;
	/** Bytes of a book that must be loaded before it opens while still downloading; 0 waits for all. */
	public static long previewMinBytes = 0L;
	public static boolean webStoreEnabled = false;
	public static boolean appLoginEnabled = false;
	public static int defaultSyncType = 0;
	public static boolean simpleBookShelf = false;
	public static boolean SECRET_LIBRARY_ENABLED = false;

	// not in the config XML
	public static boolean SECURE_SCREEN_ENABLED = false;
	/**
	 * None of the fields from here on is set from the XML, so the value written here is the one in
	 * effect. Several of them default to true, unlike the fields above.
	 */
	public static boolean backgroundSettingFixed = false;
	public static boolean barcodeAndAlertEnabled = true;
	public static boolean bookNotificationEnabled = true;
	public static boolean checkNextEnabled = true;
	public static boolean cloudImportEnabled = false;
	public static boolean compactShelf = false;
	/**
	 * customExtension starts empty, not null.
	 */
	public static String customExtension = "";
	public static boolean decryptDownloaded = false;
	/**
	 * encryptedFileExtension has no leading dot while protectedFileSuffix below has one. Code that
	 * compares file names must use the form the chosen field holds.
	 */
	public static String encryptedFileExtension = "dbk";
	public static boolean hideLabels = false;
	public static boolean hideOverflowButton = false;
	public static boolean leftMenuDisabled = false;
	public static boolean locked = false;
	public static boolean omfNeedsOptIn = false;
	public static boolean omfOptInRequired = false;
	public static boolean omfRestricted = false;
	public static boolean omfSelectable = false;
	public static int previewLimit = 0;
	public static String promotionUrl = "";
	public static String protectedFileSuffix = ".dbk";
	public static boolean pushSyncEnabled = false;
	public static boolean readOnly = false;
	public static boolean readingLimitEnabled = true;
	public static boolean reorderDisabled = false;
	public static boolean settingsHidden = false;
	public static boolean showLimits = true;
	public static boolean showLoginIdSummary = true;
	public static boolean showLogoutAction = true;
	public static boolean showReadCheck = true;
	public static boolean showTwitterLink = false;
	public static boolean skipLoginCheck = false;
	public static boolean smartConditionHidden = false;
	public static boolean syncLockEnabled = false;
	public static boolean useLargeLayout = false;
	public static boolean useStoreThumbnail = true;

	/**
	 * Only the static members are used; no instance is ever made.
	 */
	private AppConfig() {
	}

	/**
	 * The terms of use URL in the device's language: Japanese, else English.
	 */
	public static String getTermsOfUseUrl() {
		// Returns null when the matching field was never set. For example, a device in "ja" gets
		// termsOfUse, and one in "en" or "fr" gets termsOfUseEn.
		return isJapanese() ? termsOfUse : termsOfUseEn;
	}

	/**
	 * The privacy policy URL in the device's language: Japanese, else English.
	 */
	public static String getPersonalInfoUrl() {
		// Follows the same choice as getTermsOfUseUrl, so a null field gives a null URL.
		return isJapanese() ? personalInfo : personalInfoEn;
	}

	private static boolean isJapanese() {
		// Only the language codes are compared, so ja_JP and plain ja both match. The default
		// locale is read on each call, so a locale change at run time takes effect on the next
		// call.
		return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}
}
