/*
 * Collects the settings the database component needs when it is created and keeps them in static
 * fields, which instance getters then read. DBConfigSet fills every static field in one pass from
 * AppConfig, NetConfig, StoragePaths, string resources and fixed literals. Until it runs, the
 * String and object getters return null and the int getters return 0. Each static setter
 * overwrites one field, so a later change is seen by every DBConfig instance. The one instance
 * field holds a preset smart shelf array that is used only when the static preset list is null or
 * empty.
 */
package jp.co.sydatra.base.ebook.hybookdb.database;

import java.util.List;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.PresetSmartBookShelfInformation;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.StoragePaths;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * DBComponent生成設定
 * JNI参照用のオブジェクト
 * 
 * jni側から参照されるため、クラス名・メソッド名・内部変数名は変更不可
 */
@Keep
@KeepPublicClassMembers
public class DBConfig {
	
	/**
	 * Per-instance fallback array, written only by setJniPresetSmartBookShelfList and returned by
	 * getJniPresetSmartBookShelfList when the static preset list is null or empty. Unlike the
	 * other settings it is not shared between instances, and DBConfigSet never touches it.
	 */
	private PresetSmartBookShelfInformation[] jniPresetSmartBookShelfList;

	/**
	 * 同期時に削除対象とするファイルパターン
	 */
	public static int SyncDeleteFilePattern;
	
	/**
	 * 同期時に削除を許可するディレクトリ
	 */
	public static String DeletePermitDir;
	
	/**
	 * プリセットスマートBookShelf情報
	 */
	public static List PresetSmartBookShelf_LIST;
	
	/**
	 * DefaultBookShelf生成時の背景
	 */
	public static BookShelfBackgroundData DefaultBookShelfCreateBackground;
	
	/**
	 * DefaultBookShelf生成時のレイアウトタイプ
	 */
	public static int DefaultBookShelfCreateLayout;

	/**
	 * NormalBookShelf生成時の背景
	 */
	public static BookShelfBackgroundData NormalBookShelfCreateBackground;
	
	/**
	 * NormalBookShelf生成時のレイアウトタイプ
	 */
	public static int NormalBookShelfCreateLayout;
	
	/**
	 * スマートBookShelf生成時の背景
	 */
	public static BookShelfBackgroundData SmartBookShelfCreateBackground;
	
	/**
	 * スマートBookShelf生成時のレイアウトタイプ
	 */
	public static int SmartBookShelfCreateLayout;
	
	/**
	 * スマートBookShelfのセクション　「分類不明」を出力したい場合に使用
	 */
	public static String SmartShelfSectionUnknown;
	
	/**
	 * スマートBookShelfのセクション　「未読」を出力したい場合に使用
	 */
	public static String SmartShelfSectionNotRead;
	
	/**
	 * スマートBookShelfのセクション　「作者不明」を出力したい場合に使用
	 */
	public static String SmartShelfSectionAuthorUnknown;
	
	/**
	 * スマートBookShelfのセクション　「TODAY」を出力したい場合に使用
	 */
	public static String SmartShelfSectionToday;
	
	/**
	 * スマートBookShelfのセクション　「WEEK」を出力したい場合に使用
	 */
	public static String SmartShelfSectionWeek;
	
	/**
	 * スマートBookShelfのセクション　「MONTH」を出力したい場合に使用
	 */
	public static String SmartShelfSectionMonth;
	
	/**
	 * スマートBookShelfの作者別タイトル名
	 */
	public static String SmartShelfTitleNameAthor;
	
	/**
	 * スマートBookShelfの年月表記
	 */
	public static String SmartShelfYearMonth;
	
	/**
	 * BookShelf名テンプレート %dに番号が入るテンプレート文字列
	 */
	public static String BookShelfNameTemplate;
	
	/**
	 * Shelf名テンプレート %dに番号が入るテンプレート文字列
	 */
	public static String ShelfNameTemplate;
	
	/**
	 * テンプレートで使うフォーマット文字列
	 */
	public static String TemplateString;
	
	/**
	 * サムネイルディレクトリ
	 */
	public static String ThumbnailDir;
	
	/**
	 * サムネイルディレクトリ名
	 */
	public static String ThumbnailDirName ;
	
	/**
	 * サムネイルキャッシュディレクトリ名
	 */
	public static String ThumbnailCachesDirName;
	
	/**
	 * Defaultで持っているBookShelf名
	 */
	public static String DefaultBookShelfName;
	
	/**
	 * DefaultBookShelfのsyncid
	 */
	public static String DefaultBookShelfSyncId;
	
	/**
	 * WallPaper URLドメイン
	 */
	public static String WallPaperUrlDomain ;
	
	/**
	 * WallPaper URLパス
	 */
	public static String WallPaperUrlPath ;
	
	/**
	 * WallPaperDefaultファイル名
	 */
	public static String WallpaperDefaultFileName;
	
	/**
	 * WallPaperファイル拡張子
	 */
	public static String WallpaperFileExtention;
	
	/**
	 * タイトルインデックスA
	 */
	public static String TitleIndexAlpA;

	/**
	 * タイトルインデックスB
	 */
	public static String TitleIndexAlpB;
	
	/**
	 * タイトルインデックスC
	 */
	public static String TitleIndexAlpC;
	
	/**
	 * タイトルインデックスD
	 */
	public static String TitleIndexAlpD;
	
	/**
	 * タイトルインデックスE
	 */
	public static String TitleIndexAlpE;
	
	/**
	 * タイトルインデックスF
	 */
	public static String TitleIndexAlpF;
	
	/**
	 * タイトルインデックスG
	 */
	public static String TitleIndexAlpG;
	
	/**
	 * タイトルインデックスH
	 */
	public static String TitleIndexAlpH;
	
	/**
	 * タイトルインデックスI
	 */
	public static String TitleIndexAlpI;
	
	/**
	 * タイトルインデックスJ
	 */
	public static String TitleIndexAlpJ;
	
	/**
	 * タイトルインデックスK
	 */
	public static String TitleIndexAlpK;
	
	/**
	 * タイトルインデックスL
	 */
	public static String TitleIndexAlpL;
	
	/**
	 * タイトルインデックスM
	 */
	public static String TitleIndexAlpM;
	
	/**
	 * タイトルインデックスN
	 */
	public static String TitleIndexAlpN;
	
	/**
	 * タイトルインデックスO
	 */
	public static String TitleIndexAlpO;
	
	/**
	 * タイトルインデックスP
	 */
	public static String TitleIndexAlpP;
	
	/**
	 * タイトルインデックスQ
	 */
	public static String TitleIndexAlpQ;
	
	/**
	 * タイトルインデックスR
	 */
	public static String TitleIndexAlpR;
	
	/**
	 * タイトルインデックスS
	 */
	public static String TitleIndexAlpS;
	
	/**
	 * タイトルインデックスT
	 */
	public static String TitleIndexAlpT;
	
	/**
	 * タイトルインデックスU
	 */
	public static String TitleIndexAlpU;
	
	/**
	 * タイトルインデックスV
	 */
	public static String TitleIndexAlpV;
	
	/**
	 * タイトルインデックスW
	 */
	public static String TitleIndexAlpW;
	
	/**
	 * タイトルインデックスX
	 */
	public static String TitleIndexAlpX;
	
	/**
	 * タイトルインデックスY
	 */
	public static String TitleIndexAlpY;
	
	/**
	 * タイトルインデックスZ
	 */
	public static String TitleIndexAlpZ;
	
	/**
	 * タイトルインデックスあ
	 */
	public static String TitleIndexKanaA;
	
	/**
	 * タイトルインデックスか
	 */
	public static String TitleIndexKanaKa;
	
	/**
	 * タイトルインデックスさ
	 */
	public static String TitleIndexKanaSa;
	
	/**
	 * タイトルインデックスた
	 */
	public static String TitleIndexKanaTa;
	
	/**
	 * タイトルインデックスな
	 */
	public static String TitleIndexKanaNa;
	
	/**
	 * タイトルインデックスは
	 */
	public static String TitleIndexKanaHa;
	
	/**
	 * タイトルインデックスま
	 */
	public static String TitleIndexKanaMa;
	
	/**
	 * タイトルインデックスや
	 */
	public static String TitleIndexKanaYa;
	
	/**
	 * タイトルインデックスら
	 */
	public static String TitleIndexKanaRa;
	
	/**
	 * タイトルインデックスわ
	 */
	public static String TitleIndexKanaWa;
	
	/**
	 * タイトルインデックス他
	 */
	public static String TitleIndexAthor;
	
	/**
	 * A static list with, for example, three elements yields a new three-element array copied from
	 * it. A null or empty list returns the instance field as it is, which is null if the setter
	 * was never called. Every element of the list must be a PresetSmartBookShelfInformation, since
	 * toArray into a typed array throws ArrayStoreException otherwise.
	 */
	public PresetSmartBookShelfInformation[] getJniPresetSmartBookShelfList() {
		// プリセットが設定されていればそちらを優先し、なければjni側から設定された配列を返す
		if(PresetSmartBookShelf_LIST != null && PresetSmartBookShelf_LIST.size() > 0){
			// The array passed in is already list.size() long, so toArray fills and returns that
			// same array. Each call therefore hands out a fresh array, and changing its slots does
			// not change which elements the list holds.
			return (PresetSmartBookShelfInformation[]) PresetSmartBookShelf_LIST.toArray(new PresetSmartBookShelfInformation[PresetSmartBookShelf_LIST.size()]);
		}else{
			// No copy here: the caller receives the same array reference that was passed to the
			// setter.
			return jniPresetSmartBookShelfList;
		}
	}

	/**
	 * Stores the array reference without copying. It has no effect on the getter's result while
	 * the static preset list is non-empty, as it is after DBConfigSet copies in a non-empty
	 * AppConfig.PresetSmartBookShelfList.
	 */
	public void setJniPresetSmartBookShelfList(
			PresetSmartBookShelfInformation[] jniPresetSmartBookShelfList) {
		this.jniPresetSmartBookShelfList = jniPresetSmartBookShelfList;
	}
	
	/**
	 * Returns the static list itself, not a copy, so changes made through it also change what
	 * getJniPresetSmartBookShelfList returns.
	 */
	public List getPresetSmartBookShelf_LIST() {
		return PresetSmartBookShelf_LIST;
	}
	
	/**
	 * From here on each getter is an instance method that only reads a static field. All DBConfig
	 * objects therefore report the same values, and a later static setter call is visible through
	 * every one of them.
	 */
	public String getBookShelfNameTemplate() {
		return BookShelfNameTemplate;
	}

	public String getShelfNameTemplate() {
		return ShelfNameTemplate;
	}
	
	public String getTemplateString() {
		return TemplateString;
	}

	public String getThumbnailDir() {
		return ThumbnailDir;
	}

	/**
	 * Returns the pattern value last set; DBConfigSet stores 1.
	 */
	public int getSyncDeleteFilePattern(){
		return SyncDeleteFilePattern;
	}
	
	public String getDeletePermitDir() {
		return DeletePermitDir;
	}
	
	/**
	 * Returns the shared object reference, so any change to that object's state is seen by every
	 * holder of it, including AppConfig.
	 */
	public BookShelfBackgroundData getDefaultBookShelfCreateBackground() {
		return DefaultBookShelfCreateBackground;
	}

	public int getDefaultBookShelfCreateLayout() {
		return DefaultBookShelfCreateLayout;
	}

	public BookShelfBackgroundData getNormalBookShelfCreateBackground() {
		return NormalBookShelfCreateBackground;
	}

	public int getNormalBookShelfCreateLayout() {
		return NormalBookShelfCreateLayout;
	}

	public BookShelfBackgroundData getSmartBookShelfCreateBackground() {
		return SmartBookShelfCreateBackground;
	}

	public int getSmartBookShelfCreateLayout() {
		return SmartBookShelfCreateLayout;
	}

	public String getDefaultBookShelfName() {
		return DefaultBookShelfName;
	}

	public String getDefaultBookShelfSyncId() {
		return DefaultBookShelfSyncId;
	}
	
	public String getSmartShelfSectionUnknown() {
		return SmartShelfSectionUnknown;
	}

	public String getSmartShelfSectionNotRead() {
		return SmartShelfSectionNotRead;
	}

	public String getSmartShelfSectionAuthorUnknown() {
		return SmartShelfSectionAuthorUnknown;
	}
	
	public String getSmartShelfSectionToday() {
		return SmartShelfSectionToday;
	}
	
	public String getSmartShelfSectionWeek() {
		return SmartShelfSectionWeek;
	}
	
	public String getSmartShelfSectionMonth() {
		return SmartShelfSectionMonth;
	}
	
	public String getSmartShelfTitleNameAthor() {
		return SmartShelfTitleNameAthor;
	}
	
	public String getSmartShelfYearMonth() {
		return SmartShelfYearMonth;
	}
	
	public String getThumbnailDirName() {
		return ThumbnailDirName;
	}
	
	public String getThumbnailCachesDirName() {
		return ThumbnailCachesDirName;
	}

	/**
	 * Holds scheme and host only, as joined by DBConfigSet; the path is kept apart and returned by
	 * getWallPaperUrlPath.
	 */
	public String getWallPaperUrlDomain(){
		return WallPaperUrlDomain;
	}
	
	public String getWallPaperUrlPath(){
		return WallPaperUrlPath;
	}
	
	/**
	 * DBConfigSet stores the name and the extension as two separate parts, "default" and "jpg",
	 * with no dot in either.
	 */
	public String getWallpaperDefaultFileName() {
		return WallpaperDefaultFileName;
	}

	public String getWallpaperFileExtention() {
		return WallpaperFileExtention;
	}

	/**
	 * After DBConfigSet, the Latin title index getters return the single letters A to Z, one per
	 * getter.
	 */
	public String getTitleIndexAlpA() {
		return TitleIndexAlpA;
	}

	public String getTitleIndexAlpB() {
		return TitleIndexAlpB;
	}

	public String getTitleIndexAlpC() {
		return TitleIndexAlpC;
	}

	public String getTitleIndexAlpD() {
		return TitleIndexAlpD;
	}

	public String getTitleIndexAlpE() {
		return TitleIndexAlpE;
	}

	public String getTitleIndexAlpF() {
		return TitleIndexAlpF;
	}

	public String getTitleIndexAlpG() {
		return TitleIndexAlpG;
	}

	public String getTitleIndexAlpH() {
		return TitleIndexAlpH;
	}

	public String getTitleIndexAlpI() {
		return TitleIndexAlpI;
	}

	public String getTitleIndexAlpJ() {
		return TitleIndexAlpJ;
	}

	public String getTitleIndexAlpK() {
		return TitleIndexAlpK;
	}

	public String getTitleIndexAlpL() {
		return TitleIndexAlpL;
	}

	public String getTitleIndexAlpM() {
		return TitleIndexAlpM;
	}

	public String getTitleIndexAlpN() {
		return TitleIndexAlpN;
	}

	public String getTitleIndexAlpO() {
		return TitleIndexAlpO;
	}

	public String getTitleIndexAlpP() {
		return TitleIndexAlpP;
	}

	public String getTitleIndexAlpQ() {
		return TitleIndexAlpQ;
	}

	public String getTitleIndexAlpR() {
		return TitleIndexAlpR;
	}

	public String getTitleIndexAlpS() {
		return TitleIndexAlpS;
	}

	public String getTitleIndexAlpT() {
		return TitleIndexAlpT;
	}

	public String getTitleIndexAlpU() {
		return TitleIndexAlpU;
	}

	public String getTitleIndexAlpV() {
		return TitleIndexAlpV;
	}

	public String getTitleIndexAlpW() {
		return TitleIndexAlpW;
	}

	public String getTitleIndexAlpX() {
		return TitleIndexAlpX;
	}

	public String getTitleIndexAlpY() {
		return TitleIndexAlpY;
	}

	public String getTitleIndexAlpZ() {
		return TitleIndexAlpZ;
	}

	public String getTitleIndexKanaA() {
		return TitleIndexKanaA;
	}

	public String getTitleIndexKanaKa() {
		return TitleIndexKanaKa;
	}

	public String getTitleIndexKanaSa() {
		return TitleIndexKanaSa;
	}

	public String getTitleIndexKanaTa() {
		return TitleIndexKanaTa;
	}

	public String getTitleIndexKanaNa() {
		return TitleIndexKanaNa;
	}

	public String getTitleIndexKanaHa() {
		return TitleIndexKanaHa;
	}

	public String getTitleIndexKanaMa() {
		return TitleIndexKanaMa;
	}

	public String getTitleIndexKanaYa() {
		return TitleIndexKanaYa;
	}

	public String getTitleIndexKanaRa() {
		return TitleIndexKanaRa;
	}
	
	/**
	 * Sits between the Ra and Wa getters but returns the catch-all label, which is "*" after
	 * DBConfigSet.
	 */
	public String getTitleIndexAthor() {
		return TitleIndexAthor;
	}
	
	public String getTitleIndexKanaWa() {
		return TitleIndexKanaWa;
	}

	/**
	 * DBComponet生成時に必要な情報の準備
	 */
	public static void DBConfigSet(){
		// Each call sets an independent field, so the steps could be reordered, but the whole
		// method must run before any getter is relied on. The thumbnail path is kept only as the
		// text from toString().
		setThumbnailDir(StoragePaths.getThumbnailDir(0).toString());
		// Builds scheme + "://" + host with no trailing slash; the library background path is
		// stored separately in the next step rather than appended here.
		setWallPaperUrlDomain(NetConfig.scheme + "://" + NetConfig.host);
		setWallPaperUrlPath(NetConfig.libraryBackgroundPath);
		// Fixed value 1, read back through getSyncDeleteFilePattern.
		setSyncDeleteFilePattern(1);
		setDeletePermitDir(AppConfig.DeletePermitDir);
		// Stores the AppConfig list reference, not a copy, so later edits to that list's contents
		// show up here, while reassigning the AppConfig field afterwards does not. A null or empty
		// list leaves getJniPresetSmartBookShelfList on its instance-array fallback.
		setPresetSmartBookShelf_LIST(AppConfig.PresetSmartBookShelfList);
		// The background objects are shared references from AppConfig as well, so one object backs
		// both classes.
		setDefaultBookShelfCreateBackground(AppConfig.DefaultBookShelfCreateBackground);
		setDefaultBookShelfCreateLayout(AppConfig.DefaultBookShelfCreateLayout);
		setNormalBookShelfCreateBackground(AppConfig.NormalBookShelfCreateBackground);
		setNormalBookShelfCreateLayout(AppConfig.NormalBookShelfCreateLayout);
		setSmartBookShelfCreateBackground(AppConfig.SmartBookShelfCreateBackground);
		setSmartBookShelfCreateLayout(AppConfig.SmartBookShelfCreateLayout);
		// The thumbnail directory name contains a slash and so spans two path levels, while the
		// caches directory name is a single level.
		setThumbnailDirName("original/cover");
		setThumbnailCachesDirName("caches");
		// Each resource lookup goes through EbookApplication.getAppContext(), so this method can
		// only run once the application context is available. Resources.getString throws
		// Resources.NotFoundException if a StringIds entry has no matching resource. That would
		// stop the method part way, with the earlier fields already set.
		setBookShelfNameTemplate(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_bookshelfnameTemplate));
		setShelfNameTemplate(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_shelfnameTemplate));
		// "%d" is the placeholder token that the shelf name templates carry for the number.
		setTemplateString("%d");
		setDefaultBookShelfName(EbookApplication.getAppContext().getResources().getString(StringIds.defaultBookShelfName));
		// The default shelf sync id is kept as the text "1", not as an int.
		setDefaultBookShelfSyncId("1");
		setSmartShelfSectionUnknown(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_sectionUnknown));
		setSmartShelfSectionNotRead(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_sectionNotRead));
		setSmartShelfSectionAuthorUnknown(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_sectionAuthorUnknown));
		setSmartShelfSectionToday(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_sectionToday));
		setSmartShelfSectionWeek(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_sectionWeek));
		setSmartShelfSectionMonth(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_sectionMonth));
		setSmartShelfTitleNameAthor(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_smartShelfTitleNameAthor));
		setSmartShelfYearMonth(EbookApplication.getAppContext().getResources().getString(StringIds.library_dbconfig_smartShelfYearMonth));
		setWallpaperDefaultFileName("default");
		setWallpaperFileExtention("jpg");
		// Twenty-six single-letter Latin labels, one field per letter from A to Z.
		setTitleIndexAlpA("A");
		setTitleIndexAlpB("B");
		setTitleIndexAlpC("C");
		setTitleIndexAlpD("D");
		setTitleIndexAlpE("E");
		setTitleIndexAlpF("F");
		setTitleIndexAlpG("G");
		setTitleIndexAlpH("H");
		setTitleIndexAlpI("I");
		setTitleIndexAlpJ("J");
		setTitleIndexAlpK("K");
		setTitleIndexAlpL("L");
		setTitleIndexAlpM("M");
		setTitleIndexAlpN("N");
		setTitleIndexAlpO("O");
		setTitleIndexAlpP("P");
		setTitleIndexAlpQ("Q");
		setTitleIndexAlpR("R");
		setTitleIndexAlpS("S");
		setTitleIndexAlpT("T");
		setTitleIndexAlpU("U");
		setTitleIndexAlpV("V");
		setTitleIndexAlpW("W");
		setTitleIndexAlpX("X");
		setTitleIndexAlpY("Y");
		setTitleIndexAlpZ("Z");
		// Ten kana labels, the first kana of each gojūon row from あ to わ.
		setTitleIndexKanaA("あ");
		setTitleIndexKanaKa("か");
		setTitleIndexKanaSa("さ");
		setTitleIndexKanaTa("た");
		setTitleIndexKanaNa("な");
		setTitleIndexKanaHa("は");
		setTitleIndexKanaMa("ま");
		setTitleIndexKanaYa("や");
		setTitleIndexKanaRa("ら");
	    setTitleIndexKanaWa("わ");
	    // Set last; "*" is the catch-all label kept in TitleIndexAthor.
	    setTitleIndexAthor("*");
		return;
	}

	/**
	 * Every static setter below assigns one field with no check, so null or an empty string is
	 * stored as given. A value set here is replaced the next time DBConfigSet runs.
	 */
	public static void setBookShelfNameTemplate(String bookShelfNameTemplate) {
		BookShelfNameTemplate = bookShelfNameTemplate;
	}

	public static void setShelfNameTemplate(String shelfNameTemplate) {
		ShelfNameTemplate = shelfNameTemplate;
	}
	
	public static void setTemplateString(String templateString) {
		TemplateString = templateString;
	}

	/**
	 * Passing null or an empty list switches getJniPresetSmartBookShelfList to the instance array.
	 * A non-empty list must hold only PresetSmartBookShelfInformation elements.
	 */
	public static void setPresetSmartBookShelf_LIST(List presetSmartBookShelf_LIST) {
		PresetSmartBookShelf_LIST = presetSmartBookShelf_LIST;
	}
	
	/**
	 * Expects the path as text; DBConfigSet passes StoragePaths.getThumbnailDir(0).toString().
	 */
	public static void setThumbnailDir(String thumbnailDir) {
		ThumbnailDir = thumbnailDir;
	}

	public static void setSyncDeleteFilePattern(int syncDeleteFilePattern) {
		SyncDeleteFilePattern = syncDeleteFilePattern;
	}

	public static void setDeletePermitDir(String deletePermitDir) {
		DeletePermitDir = deletePermitDir;
	}

	public static void setDefaultBookShelfCreateBackground(
			BookShelfBackgroundData defaultBookShelfCreateBackground) {
		DefaultBookShelfCreateBackground = defaultBookShelfCreateBackground;
	}

	public static void setDefaultBookShelfCreateLayout(
			int defaultBookShelfCreateLayout) {
		DefaultBookShelfCreateLayout = defaultBookShelfCreateLayout;
	}

	public static void setNormalBookShelfCreateBackground(
			BookShelfBackgroundData normalBookShelfCreateBackground) {
		NormalBookShelfCreateBackground = normalBookShelfCreateBackground;
	}

	public static void setNormalBookShelfCreateLayout(
			int normalBookShelfCreateLayout) {
		NormalBookShelfCreateLayout = normalBookShelfCreateLayout;
	}

	public static void setSmartBookShelfCreateBackground(
			BookShelfBackgroundData smartBookShelfCreateBackground) {
		SmartBookShelfCreateBackground = smartBookShelfCreateBackground;
	}

	public static void setSmartBookShelfCreateLayout(
			int smartBookShelfCreateLayout) {
		SmartBookShelfCreateLayout = smartBookShelfCreateLayout;
	}

	public static void setDefaultBookShelfName(String defaultBookShelfName) {
		DefaultBookShelfName = defaultBookShelfName;
	}

	public static void setDefaultBookShelfSyncId(String defaultBookShelfSyncId) {
		DefaultBookShelfSyncId = defaultBookShelfSyncId;
	}

	public static void setSmartShelfSectionUnknown(String smartShelfSectionUnknown) {
		SmartShelfSectionUnknown = smartShelfSectionUnknown;
	}

	public static void setSmartShelfSectionNotRead(String smartShelfSectionNotRead) {
		SmartShelfSectionNotRead = smartShelfSectionNotRead;
	}
	
	public static void setSmartShelfSectionAuthorUnknown(String smartShelfSectionAuthorUnknown) {
		SmartShelfSectionAuthorUnknown = smartShelfSectionAuthorUnknown;
	}
	
	public static void setSmartShelfSectionToday(String smartShelfSectionToday) {
		SmartShelfSectionToday = smartShelfSectionToday;
	}
	
	public static void setSmartShelfSectionWeek(String smartShelfSectionWeek) {
		SmartShelfSectionWeek = smartShelfSectionWeek;
	}
	
	public static void setSmartShelfSectionMonth(String smartShelfSectionMonth) {
		SmartShelfSectionMonth = smartShelfSectionMonth;
	}
	
	public static void setSmartShelfTitleNameAthor(String smartShelfTitleNameAthor) {
		SmartShelfTitleNameAthor = smartShelfTitleNameAthor;
	}
	
	/**
	 * The parameter name differs from the field, but it assigns SmartShelfYearMonth, the field
	 * read by getSmartShelfYearMonth.
	 */
	public static void setSmartShelfYearMonth(String smartShelfSectionYm) {
		SmartShelfYearMonth = smartShelfSectionYm;
	}
	
	public static void setThumbnailDirName(String thumbnailDirName) {
		ThumbnailDirName = thumbnailDirName;
	}
	
	public static void setThumbnailCachesDirName(String thumbnailCachesDirName) {
		ThumbnailCachesDirName = thumbnailCachesDirName;
	}
	
	/**
	 * Expects scheme and host only, in the form DBConfigSet builds with "://" between them; the
	 * path goes to setWallPaperUrlPath.
	 */
	public static void setWallPaperUrlDomain(String string) {
		WallPaperUrlDomain = string;
	}
	
	public static void setWallPaperUrlPath(String string) {
		WallPaperUrlPath = string;
	}
	
	public static void setWallpaperDefaultFileName(String string) {
		WallpaperDefaultFileName = string;
	}

	public static void setWallpaperFileExtention(String string) {
		WallpaperFileExtention = string;		
	}

	/**
	 * Any string is accepted, not only one letter; the value replaces the label returned by
	 * getTitleIndexAlpA.
	 */
	public static void setTitleIndexAlpA(String string) {
		TitleIndexAlpA = string;
	}

	public static void setTitleIndexAlpB(String string) {
		TitleIndexAlpB = string;
	}
	public static void setTitleIndexAlpC(String string) {
		TitleIndexAlpC = string;
	}

	public static void setTitleIndexAlpD(String string) {
		TitleIndexAlpD = string;
	}

	public static void setTitleIndexAlpE(String string) {
		TitleIndexAlpE = string;		
	}

	public static void setTitleIndexAlpF(String string) {
		TitleIndexAlpF = string;
	}

	public static void setTitleIndexAlpG(String string) {
		TitleIndexAlpG = string;
	}

	public static void setTitleIndexAlpH(String string) {
		TitleIndexAlpH = string;		
	}

	public static void setTitleIndexAlpI(String string) {
		TitleIndexAlpI = string;
	}

	public static void setTitleIndexAlpJ(String string) {
		TitleIndexAlpJ = string;
	}

	public static void setTitleIndexAlpK(String string) {
		TitleIndexAlpK = string;
	}

	public static void setTitleIndexAlpL(String string) {
		TitleIndexAlpL = string;
	}

	public static void setTitleIndexAlpM(String string) {
		TitleIndexAlpM = string;
	}

	public static void setTitleIndexAlpN(String string) {
		TitleIndexAlpN = string;
	}

	public static void setTitleIndexAlpO(String string) {
		TitleIndexAlpO = string;
	}

	public static void setTitleIndexAlpP(String string) {
		TitleIndexAlpP = string;
	}

	public static void setTitleIndexAlpQ(String string) {
		TitleIndexAlpQ = string;
	}

	public static void setTitleIndexAlpR(String string) {
		TitleIndexAlpR = string;
	}

	public static void setTitleIndexAlpS(String string) {
		TitleIndexAlpS = string;
	}

	public static void setTitleIndexAlpT(String string) {
		TitleIndexAlpT = string;
	}
	
	public static void setTitleIndexAlpU(String string) {
		TitleIndexAlpU = string;
	}
	public static void setTitleIndexAlpV(String string) {
		TitleIndexAlpV = string;
	}

	public static void setTitleIndexAlpW(String string) {
		TitleIndexAlpW = string;
	}

	public static void setTitleIndexAlpX(String string) {
		TitleIndexAlpX = string;
	}

	public static void setTitleIndexAlpY(String string) {
		TitleIndexAlpY = string;
	}

	public static void setTitleIndexAlpZ(String string) {
		TitleIndexAlpZ = string;
	}

	/**
	 * The kana setters work like the Latin ones: DBConfigSet passes the row-head kana, but any
	 * string is stored.
	 */
	public static void setTitleIndexKanaA(String string) {
		TitleIndexKanaA = string;
	}

	public static void setTitleIndexKanaKa(String string) {
		TitleIndexKanaKa = string;
	}

	public static void setTitleIndexKanaSa(String string) {
		TitleIndexKanaSa = string;
		
	}

	public static void setTitleIndexKanaTa(String string) {
		TitleIndexKanaTa = string;
	}
	
	public static void setTitleIndexKanaNa(String string) {
		TitleIndexKanaNa = string;
	}
	
	public static void setTitleIndexKanaHa(String string) {
		TitleIndexKanaHa = string;		
	}

	public static void setTitleIndexKanaMa(String string) {
		TitleIndexKanaMa = string;
	}
	
	public static void setTitleIndexKanaYa(String string) {
		TitleIndexKanaYa = string;
	}
	
	public static void setTitleIndexKanaRa(String string) {
		TitleIndexKanaRa = string;
	}
	
	public static void setTitleIndexKanaWa(String string) {
		TitleIndexKanaWa = string;
	}
	
	/**
	 * Overwrites the catch-all label returned by getTitleIndexAthor, which DBConfigSet sets to
	 * "*".
	 */
	public static void setTitleIndexAthor(String string){
		TitleIndexAthor =string;
	}

}
