package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 本棚情報を保持するクラス
 */
@Keep
@KeepPublicClassMembers
public class BookShelf {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	/**
	 * 本棚ID（自動生成）
	 */
	private int bookShelfId;
	/**
	 * 本棚名
	 */
	private String name;
	/**
	 * ロック
	 */
	private boolean lockFlag;
	/**
	 * 並び順
	 */
	private int displayOrder;
	/**
	 * デフォルトフラグ
	 * （全ての本用の本棚）
	 */
	private boolean defaultFlag;
	/**
	 * 本棚背景
	 */
	private final BookShelfBackgroundData backgroundData = new BookShelfBackgroundData();
	/**
	 * 表示方法
	 * 0:バーティカル
	 * 1:ホリゾンタル
	 */
	private int displayType;
	/**
	 * 最終表示：シェルフ番号（１ベース）
	 */
	private int lastShelfIndex;
	/**
	 * 最終表示：棚内位置
	 */
	private int lastBookPosition;
	/**
	 * 最終表示：書籍ID
	 */
	private int lastBookId;
	
	/**
	 * ソートフラグ（新着更新・追加の場合）
	 * 0:なし（ユーザソート優先）
	 * 1:新着ソート
	 * 2:追加ソート
	 */
	private int sortFlag;
	/**
	 * ソート最終表示（新着更新・追加の場合）
	 * セクション種別
	 * ジャンル：0、新着：1
	 */
	private int sortLastSectionType;
	/**
	 * ソート最終表示（新着更新・追加の場合）
	 * セクション番号
	 * 新着・追加ソートの場合は１：２：３：・・・
	 */
	private int sortLastSectionIndex;
	/**
	 * ソート最終表示（新着更新・追加の場合）
	 * セクション内順番
	 */
	private int sortLastSectionOrder;
	/**
	 * ソート最終表示（新着更新・追加の場合）
	 * 書籍ID
	 */
	private int sortLastBookId;
	
	/**
	 * 本棚登録シェルフ数
	 */
	private int shelfCount;
	/**
	 * 本棚登録書籍数
	 */
	private int bookCount;
	
//---------------------------------------------------------------------------
//	Constructor
//---------------------------------------------------------------------------
	
	/**
	 * コンストラクタ
	 */
	public BookShelf() {
	}
	/**
	 * オーバーロードコンストラクタ
	 * @param bookShelfId 本棚ID
	 * @param name 本棚名
	 * @param lockFlag ロック
	 * @param displayOrder 並び順
	 * @param defaultFlag デフォルトフラグ
	 * @param backgroundName 本棚背景名称
	 * @param backgroundType 背景種別
	 * @param backgroundPath 背景パス
	 * @param backgroundUrl 背景URL
	 * @param backgroundColor 背景色
	 * @param lineColor 区切り線色
	 * @param labelFontColor 表示ラベル文字色
	 * @param displayType 表示方法
	 * @param lastShelfIndex 最終表示シェルフ位置
	 * @param lastBookPosition 最終表示棚内位置
	 * @param lastBookId 最終表示書籍ID
	 * @param sortFlag ソートフラグ
	 * @param sortLastSectionType ソート最終表示セクション種別
	 * @param sortLastSectionIndex ソート最終表示セクション位置
	 * @param sortLastSectionOrder ソート最終表示セクション内順番
	 * @param sortLastBookId ソート最終表示書籍ID
	 * @param shelfCount シェルフ数
	 * @param bookCount 書籍数
	 */
	public BookShelf(final int bookShelfId, final String name, final boolean lockFlag, final int displayOrder, final boolean defaultFlag,
			final String backgroundName, final int backgroundType, final String backgroundPath, final String backgroundUrl, 
			final String backgroundColor, final String lineColor, final String labelFontColor, final int displayType, 
			final int lastShelfIndex, final int lastBookPosition, final int lastBookId, 
			final int sortFlag, final int sortLastSectionType, final int sortLastSectionIndex, final int sortLastSectionOrder, final int sortLastBookId, 
			final int shelfCount, final int bookCount) {
		
		// The no-argument constructor leaves these fields at 0, false or null. backgroundData is
		// never null, since the field initialiser always creates it.
		this.setBookShelfId(bookShelfId);
		this.setName(name);
		this.setLockFlag(lockFlag);
		this.setDisplayOrder(displayOrder);
		this.setDefaultFlag(defaultFlag);
		// A temporary object is filled and then copied into the final backgroundData by
		// setBackgroundData. The temporary itself is not kept.
		final BookShelfBackgroundData sData = new BookShelfBackgroundData();
		sData.setBackgroundName(backgroundName);
		sData.setBackgroundType(backgroundType);
		sData.setBackgroundPath(backgroundPath);
		sData.setBackgroundUrl(backgroundUrl);
		sData.setBackgroundColor(backgroundColor);
		sData.setLineColor(lineColor);
		sData.setLabelFontColor(labelFontColor);
		this.setBackgroundData(sData);
		this.setDisplayType(displayType);
		this.setLastShelfIndex(lastShelfIndex);
		this.setLastBookPosition(lastBookPosition);
		this.setLastBookId(lastBookId);
		this.setSortFlag(sortFlag);
		this.setSortLastSectionType(sortLastSectionType);
		this.setSortLastSectionIndex(sortLastSectionIndex);
		this.setSortLastSectionOrder(sortLastSectionOrder);
		this.setSortLastBookId(sortLastBookId);
		this.setShelfCount(shelfCount);
		this.setBookCount(bookCount);
	}
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * @return 背景色
	 */
	public String getBackgroundColor() {
		// The background getters read from the shared backgroundData, so they reflect any change
		// made through getBackgroundData().
		return this.backgroundData.getBackgroundColor();
	}
	/**
	 * @return 本棚背景関連のセット
	 */
	public BookShelfBackgroundData getBackgroundData() {
		// Returns the held instance, not a copy. Writing to it changes this shelf directly.
		return backgroundData;
	}
	/**
	 * @return 本棚背景名称
	 */
	public String getBackgroundName() {
		return this.backgroundData.getBackgroundName();
	}
	/**
	 * @return 背景パス
	 */
	public String getBackgroundPath() {
		return this.backgroundData.getBackgroundPath();
	}
	/**
	 * @return 背景種別
	 * 0:未定義
	 * 1:色
	 * 2-:画像
	 */
	public int getBackgroundType() {
		// 0 is undefined, 1 is colour, and 2 or above is an image. The stored int is returned
		// unchecked.
		return this.backgroundData.getBackgroundType();
	}
	/**
	 * @return 背景URL
	 */
	public String getBackgroundUrl() {
		return this.backgroundData.getBackgroundUrl();
	}
	/**
	 * @return 本棚登録書籍数
	 */
	public int getBookCount() {
		// bookCount and shelfCount are stored as given. Neither is computed from a book or shelf
		// list here.
		return bookCount;
	}
	/**
	 * @return 本棚ID
	 */
	public int getBookShelfId() {
		return bookShelfId;
	}
	/**
	 * @return 並び順
	 */
	public int getDisplayOrder() {
		return displayOrder;
	}
	/**
	 * @return 表示方法
	 * 0:バーティカル
	 * 1:ホリゾンタル
	 */
	public int getDisplayType() {
		return displayType;
	}
	/**
	 * @return 表示ラベル文字色
	 */
	public String getLabelFontColor() {
		return this.backgroundData.getLabelFontColor();
	}
	/**
	 * @return 最終書籍ID
	 */
	public int getLastBookId() {
		return lastBookId;
	}
	/**
	 * @return 最終棚内位置
	 */
	public int getLastBookPosition() {
		return lastBookPosition;
	}
	/**
	 * @return 最終シェルフ位置
	 */
	public int getLastShelfIndex() {
		// One-based per the field comment, unlike the zero-based array indexes used by the array
		// classes.
		return lastShelfIndex;
	}
	/**
	 * @return 区切り線
	 */
	public String getLineColor() {
		return this.backgroundData.getLineColor();
	}
	/**
	 * @return 本棚名
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return 本棚登録シェルフ数
	 */
	public int getShelfCount() {
		return shelfCount;
	}
	/**
	 * @return ソートフラグ（新着更新・追加の場合）
	 * 0:なし（ユーザソート優先）
	 * 1:新着ソート
	 * 2:追加ソート
	 */
	public int getSortFlag() {
		// Returned as stored, with no check against 0–2.
		return sortFlag;
	}
	/**
	 * @return ソート最終表示（新着更新・追加の場合）
	 * 書籍ID
	 */
	public int getSortLastBookId() {
		return sortLastBookId;
	}
	/**
	 * @return ソート最終表示（新着更新・追加の場合）
	 * セクション番号
	 * 新着・追加ソートの場合は１：２：３：・・・
	 */
	public int getSortLastSectionIndex() {
		return sortLastSectionIndex;
	}
	/**
	 * @return ソート最終表示（新着更新・追加の場合）
	 * セクション内順番
	 */
	public int getSortLastSectionOrder() {
		return sortLastSectionOrder;
	}
	/**
	 * @return ソート最終表示（新着更新・追加の場合）
	 * セクション種別
	 * ジャンル：0、新着：1
	 */
	public int getSortLastSectionType() {
		return sortLastSectionType;
	}
	/**
	 * @return デフォルトフラグ
	 */
	public boolean isDefaultFlag() {
		return defaultFlag;
	}
	/**
	 * @return ロック
	 */
	public boolean isLockFlag() {
		return lockFlag;
	}
	/**
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundColor(final String backgroundColor) {
		this.backgroundData.setBackgroundColor(backgroundColor);
	}
	
	/**
	 * @param backgroundData 本棚背景関連のセット
	 */
	public void setBackgroundData(final BookShelfBackgroundData backgroundData) {
		// Copies each field of the argument into the existing instance instead of replacing the
		// reference. The argument is not retained, and null leaves the current values unchanged.
		this.backgroundData.set(backgroundData);
	}
	
	/**
	 * @param backgroundName 本棚背景名称
	 */
	public void setBackgroundName(final String backgroundName) {
		this.backgroundData.setBackgroundName(backgroundName);
	}
	/**
	 * @param backgroundPath 背景パス
	 */
	public void setBackgroundPath(final String backgroundPath) {
		this.backgroundData.setBackgroundPath(backgroundPath);
	}
	/**
	 * @param backgroundType 背景種別
	 * 0:未定義
	 * 1:色
	 * 2-:画像
	 */
	public void setBackgroundType(final int backgroundType) {
		this.backgroundData.setBackgroundType(backgroundType);
	}
	/**
	 * @param backgroundUrl 背景URL
	 */
	public void setBackgroundUrl(final String backgroundUrl) {
		this.backgroundData.setBackgroundUrl(backgroundUrl);
	}
	/**
	 * @param bookCount 本棚登録書籍数
	 */
	public void setBookCount(final int bookCount) {
		this.bookCount = bookCount;
	}
	/**
	 * @param bookShelfId 本棚ID
	 */
	public void setBookShelfId(final int bookShelfId) {
		this.bookShelfId = bookShelfId;
	}
	/**
	 * @param defaultFlag デフォルトフラグ
	 */
	public void setDefaultFlag(final boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	
	/**
	 * @param displayOrder 並び順
	 */
	public void setDisplayOrder(final int displayOrder) {
		this.displayOrder = displayOrder;
	}
	/**
	 * @param displayType 表示方法
	 * 0:バーティカル
	 * 1:ホリゾンタル
	 */
	public void setDisplayType(final int displayType) {
		this.displayType = displayType;
	}
	/**
	 * @param labelFontColor 表示ラベル文字色
	 */
	public void setLabelFontColor(final String labelFontColor) {
		this.backgroundData.setLabelFontColor(labelFontColor);
	}
	/**
	 * @param lastBookId 最終書籍ID
	 */
	public void setLastBookId(final int lastBookId) {
		this.lastBookId = lastBookId;
	}
	/**
	 * @param lastBookPosition 最終棚内位置
	 */
	public void setLastBookPosition(final int lastBookPosition) {
		this.lastBookPosition = lastBookPosition;
	}
	/**
	 * @param lastShelfIndex 最終シェルフ位置
	 */
	public void setLastShelfIndex(final int lastShelfIndex) {
		// Expected to be one-based per the field comment. Any int is stored.
		this.lastShelfIndex = lastShelfIndex;
	}
	
	/**
	 * @param lineColor 区切り線
	 */
	public void setLineColor(final String lineColor) {
		this.backgroundData.setLineColor(lineColor);
	}
	
	/**
	 * @param lockFlag ロック
	 */
	public void setLockFlag(final boolean lockFlag) {
		this.lockFlag = lockFlag;
	}
	/**
	 * @param name 本棚名
	 */
	public void setName(final String name) {
		this.name = name;
	}
	
	/**
	 * @param shelfCount 本棚登録シェルフ数
	 */
	public void setShelfCount(final int shelfCount) {
		this.shelfCount = shelfCount;
	}
	
	/**
	 * @param sortFlag ソートフラグ（新着更新・追加の場合）
	 * 0:なし（ユーザソート優先）
	 * 1:新着ソート
	 * 2:追加ソート
	 */
	public void setSortFlag(final int sortFlag) {
		// Any int is stored. Only 0–2 are listed on the field.
		this.sortFlag = sortFlag;
	}
	/**
	 * @param sortLastBookId ソート最終表示（新着更新・追加の場合）
	 * 書籍ID
	 */
	public void setSortLastBookId(final int sortLastBookId) {
		this.sortLastBookId = sortLastBookId;
	}
	/**
	 * @param sortLastSectionIndex ソート最終表示（新着更新・追加の場合）
	 * セクション番号
	 * 新着・追加ソートの場合は１：２：３：・・・
	 */
	public void setSortLastSectionIndex(final int sortLastSectionIndex) {
		this.sortLastSectionIndex = sortLastSectionIndex;
	}
	/**
	 * @param sortLastSectionOrder ソート最終表示（新着更新・追加の場合）
	 * セクション内順番
	 */
	public void setSortLastSectionOrder(final int sortLastSectionOrder) {
		this.sortLastSectionOrder = sortLastSectionOrder;
	}
	/**
	 * @param sortLastSectionType ソート最終表示（新着更新・追加の場合）
	 * セクション種別
	 * ジャンル：0、新着：1
	 */
	public void setSortLastSectionType(final int sortLastSectionType) {
		// 0 is genre and 1 is new arrivals per the field comment. The value is not checked.
		this.sortLastSectionType = sortLastSectionType;
	}
}
