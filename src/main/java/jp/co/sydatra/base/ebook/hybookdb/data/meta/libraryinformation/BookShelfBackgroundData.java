package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 本棚背景関連のデータを保持するクラス
 */
@Keep
@KeepPublicClassMembers
public class BookShelfBackgroundData {
//---------------------------------------------------------------------------
//	Member Variables
//---------------------------------------------------------------------------
	
	/**
	 * 本棚背景名称
	 */
	private String backgroundName;
	/**
	 * 背景種別
	 * 0:未定義
	 * 1:色
	 * 2-:画像
	 */
	private int backgroundType;
	/**
	 * 背景パス
	 */
	private String backgroundPath;
	/**
	 * 背景URL
	 */
	private String backgroundUrl;
	/**
	 * 背景色
	 */
	private String backgroundColor;
	/**
	 * 区切り線
	 */
	private String lineColor;
	/**
	 * 表示ラベル文字色
	 */
	private String labelFontColor;
	
//---------------------------------------------------------------------------
//	Getter/Setter
//---------------------------------------------------------------------------
	/**
	 * @return 背景色
	 */
	public String getBackgroundColor() {
		// Each String field reads null until set. backgroundType reads 0, which is undefined.
		return backgroundColor;
	}
	/**
	 * @return 本棚背景名称
	 */
	public String getBackgroundName() {
		return backgroundName;
	}
	/**
	 * @return 背景パス
	 */
	public String getBackgroundPath() {
		return backgroundPath;
	}
	/**
	 * @return 背景種別
	 * 0:未定義
	 * 1:色
	 * 2-:画像
	 */
	public int getBackgroundType() {
		// 2 and every higher value count as image per the field comment. Only the int is kept.
		return backgroundType;
	}
	/**
	 * @return 背景URL
	 */
	public String getBackgroundUrl() {
		return backgroundUrl;
	}
	/**
	 * @return 表示ラベル文字色
	 */
	public String getLabelFontColor() {
		return labelFontColor;
	}
	/**
	 * @return 区切り線
	 */
	public String getLineColor() {
		return lineColor;
	}
	
	/**
	 * コンテンツを設定
	 * NOTICE：メンバ変数追加時は、この配下を追加する必要あり
	 * @param data セットデータ
	 */
	public void set(final BookShelfBackgroundData data) {
		// A null argument leaves every field as it is, which is also why
		// BookShelf.setBackgroundData(null) changes nothing.
		if(data != null) {
			// Copies values, not the object. After this, the two instances change independently.
			this.setBackgroundName(data.getBackgroundName());
			this.setBackgroundType(data.getBackgroundType());
			this.setBackgroundPath(data.getBackgroundPath());
			this.setBackgroundUrl(data.getBackgroundUrl());
			this.setBackgroundColor(data.getBackgroundColor());
			this.setLineColor(data.getLineColor());
			this.setLabelFontColor(data.getLabelFontColor());
		}
	}
	
	/**
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundColor(final String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	/**
	 * @param backgroundName 本棚背景名称
	 */
	public void setBackgroundName(final String backgroundName) {
		this.backgroundName = backgroundName;
	}
	/**
	 * @param backgroundPath 背景パス
	 */
	public void setBackgroundPath(final String backgroundPath) {
		this.backgroundPath = backgroundPath;
	}
	/**
	 * @param backgroundType 背景種別
	 * 0:未定義
	 * 1:色
	 * 2-:画像
	 */
	public void setBackgroundType(final int backgroundType) {
		this.backgroundType = backgroundType;
	}
	/**
	 * @param backgroundUrl 背景URL
	 */
	public void setBackgroundUrl(final String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}
	/**
	 * @param labelFontColor 表示ラベル文字色
	 */
	public void setLabelFontColor(final String labelFontColor) {
		this.labelFontColor = labelFontColor;
	}
	
	/**
	 * @param lineColor 区切り線
	 */
	public void setLineColor(final String lineColor) {
		this.lineColor = lineColor;
	}
}
