/*
 * Reads an XML app configuration document one element at a time and writes each recognized value
 * straight into static AppConfig fields. The base parser calls onStartTag and onEndTag for each
 * element. parseState records which container element is open, so the same child tag name (such as
 * section, label or editable) means different things under different containers. The list-building
 * containers (fontlist, smartbookshelf, librarybackground) create a fresh list on their start tag,
 * build one item per child element and append it on that child's end tag. Text prefixed with @ is
 * looked up as an Android string or drawable resource by resolveString and resolveDrawable.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AppConfigParser extends XmlDocumentParser {

	/**
	 * Names the open container: -1 means top level, and 0 to 10 stand for log, format, serverlist,
	 * content, fontlist, viewerstyle, license, smartbookshelf, expansion, librarybackground and
	 * bookshelfcreatedefault, in that order, as set in onStartTag. Only one container level is
	 * tracked, and that container's own end tag in onEndTag returns the state to -1.
	 */
	private int parseState = -1;

	/**
	 * The font being built between a font start tag and its end tag. The other children of
	 * fontlist write into it, so they expect a font element to have opened first.
	 */
	private FontConfig currentFont;

	/**
	 * The preset being built inside a default element under smartbookshelf. It is appended to
	 * AppConfig.PresetSmartBookShelfList and cleared when that default element ends.
	 */
	private PresetSmartBookShelfInformation currentSmartShelf;
	/**
	 * The background item being built inside a background element under librarybackground. It is
	 * appended to AppConfig.backgroundItems and cleared when that element ends.
	 */
	private ItemInfo currentBackground;
	/**
	 * The creation settings being built inside one bookshelftype element. When that element ends
	 * they are stored into one of three AppConfig background fields.
	 */
	private BookShelfBackgroundData currentShelfBackground;
	
	// 0: default, 1: normal, 2: smart
	private int shelfKind = 0;
	/**
	 * The layout number read from a layout element inside bookshelftype. It is reset to 0 after
	 * each bookshelftype ends, so a block without a layout element stores 0.
	 */
	private int shelfOrder = 0;
	
	@Override
	public final void onStartTag(final XmlPullParser xpp)
			throws IOException, XmlPullParserException {
		final String tag = xpp.getName();
		// At top level a container tag only switches parseState, while a leaf tag is read at once
		// with nextText and converted; unknown tags are ignored. The three list-building
		// containers replace the previous AppConfig list, so a repeated container discards the
		// items read before.
		if (this.parseState == -1) {
			// top level
			switch (tag) {
			case "log":
				this.parseState = 0;
				break;
			case "format":
				this.parseState = 1;
				break;
			case "serverlist":
				this.parseState = 2;
				break;
			case "content":
				this.parseState = 3;
				break;
			case "license":
				this.parseState = 6;
				break;
			case "fontlist":
				this.parseState = 4;
				AppConfig.fonts = new ArrayList<FontConfig>();
				break;
			case "viewerstyle":
				this.parseState = 5;
				break;
			case "expansion":
				this.parseState = 8;
				break;
			case "smartbookshelf":
				this.parseState = 7;
				AppConfig.PresetSmartBookShelfList = new ArrayList<PresetSmartBookShelfInformation>();
				break;
			case "bookshelfcreatedefault":
				this.parseState = 10;
				break;
			case "librarybackground":
				this.parseState = 9;
				// The bookshelfcreatedefault lookup searches this list by label, so
				// librarybackground must come earlier in the document for that lookup to find a
				// match.
				AppConfig.backgroundItems = new ArrayList<ItemInfo>();
				break;
			case "notification":
				// flag for notification display
				AppConfig.notificationEnabled = toBoolean(xpp.nextText());
				break;
			case "twitter":
				// flag for tweet link
				AppConfig.twitterEnabled = toBoolean(xpp.nextText());
				break;
			case "hashTag":
				// hash tag
				AppConfig.hashTag = resolveString(xpp.nextText());
				break;
			case "app_review":
				// flag for application review
				AppConfig.APP_REVIEW_ENABLED = toBoolean(xpp.nextText());
				break;
			case "book_review":
				// flag for content review
				AppConfig.showRatingButton = toBoolean(xpp.nextText());
				break;
			case "termsofuse":
				// terms of use
				AppConfig.termsOfUse = resolveString(xpp.nextText());
				break;
			case "termsofuseen":
				// terms of use (English)
				AppConfig.termsOfUseEn = resolveString(xpp.nextText());
				break;
			case "personalinfo":
				// privacy policy
				AppConfig.personalInfo = resolveString(xpp.nextText());
				break;
			case "personalinfoen":
				// privacy policy (English)
				AppConfig.personalInfoEn = resolveString(xpp.nextText());
				break;
			case "storelink":
				// flag for store link
				AppConfig.storeEnabled = toBoolean(xpp.nextText());
				break;
			case "cloudlink":
				// flag for cloud link
				AppConfig.cloudBookshelfEnabled = toBoolean(xpp.nextText());
				break;
			case "textcopy":
				// flag for content text copy
				AppConfig.TEXT_COPY_ENABLED = toBoolean(xpp.nextText());
				break;
			case "dbversion":
				// DB version number
				AppConfig.dbVersion = toInt(xpp.nextText());
				break;
			case "progressiveepub":
				// progressive epub reading
				AppConfig.previewMinBytes = toLong(xpp.nextText());
				break;
			case "webstore":
				// flag for ebook web store
				AppConfig.webStoreEnabled = toBoolean(xpp.nextText());
				break;
			case "applogin":
				// flag for application login
				AppConfig.appLoginEnabled = toBoolean(xpp.nextText());
				break;
			case "syncType":
				// sync type
				AppConfig.defaultSyncType = toInt(xpp.nextText());
				break;
			case "contentsDir":
				// Content directory
				AppConfig.DeletePermitDir = resolveString(xpp.nextText());
				break;
			case "simpleBookShelf":
				// flag for simple bookshelf
				AppConfig.simpleBookShelf = toBoolean(xpp.nextText());
				break;
			case "secretBookshelf":
				// flag for secret bookshelf
				AppConfig.SECRET_LIBRARY_ENABLED = toBoolean(xpp.nextText());
				break;
			}
		} else if (this.parseState == 0) {
			// under log
			switch (tag) {
			case "verbose":
				AppConfig.taggedEnabled = toBoolean(xpp.nextText());
				break;
			case "debug":
				AppConfig.debugEnabled = toBoolean(xpp.nextText());
				break;
			case "info":
				AppConfig.infoEnabled = toBoolean(xpp.nextText());
				break;
			}
		} else if (this.parseState == 1) {
			// under format
			switch (tag) {
			case "xmdf":
				AppConfig.zbfEnabled = toBoolean(xpp.nextText());
				break;
			case "dotbook":
				AppConfig.bookEnabled = toBoolean(xpp.nextText());
				break;
			case "hyc":
				AppConfig.hbcEnabled = toBoolean(xpp.nextText());
				break;
			case "image":
				AppConfig.zipEnabled = toBoolean(xpp.nextText());
				break;
			case "pdf":
				AppConfig.pdfEnabled = toBoolean(xpp.nextText());
				break;
			case "epubtext":
				AppConfig.epubNativeEnabled = toBoolean(xpp.nextText());
				break;
			case "epubcomic":
				AppConfig.epubZipEnabled = toBoolean(xpp.nextText());
				break;
			case "omf":
				AppConfig.formatOmf = toBoolean(xpp.nextText());
				break;
			case "omfextended":
				AppConfig.formatOmfExtended = toBoolean(xpp.nextText());
				break;
			case "unencrypt":
				AppConfig.formatUnencrypt = toBoolean(xpp.nextText());
				break;
			}
		} else if (this.parseState == 3) {
			// under content
			switch (tag) {
			case "extension":
				AppConfig.bookExtension = resolveString(xpp.nextText());
				break;
			case "import":
				AppConfig.importEnabled = toBoolean(xpp.nextText());
				break;
			case "openin":
				AppConfig.externalImportEnabled = toBoolean(xpp.nextText());
				break;
			case "limitdate":
				AppConfig.limitCheckEnabled = toBoolean(xpp.nextText());
				break;
			case "dropbox":
				AppConfig.cloudDropboxEnabled = toBoolean(xpp.nextText());
				break;
			case "dbk":
				AppConfig.contentDbk = resolveString(xpp.nextText());
				break;
			case "dbs":
				AppConfig.contentDbs = resolveString(xpp.nextText());
				break;

			case "checkContentDownloadable":
				AppConfig.checkDownloadLicense = toBoolean(xpp.nextText());
				break;

			case "checkSampleDownloadable":
				AppConfig.checkLicense = toBoolean(xpp.nextText());
				break;
			case "limitThumbnailSize":
				AppConfig.thumbnailSizeLimit = toLong(xpp.nextText());
				break;
			}
		} else if (this.parseState == 4) {
			// under font list
			switch (tag) {
			case "defaultfont":
				// default font
				AppConfig.DEFAULT_FONT_INDEX = toInt(xpp.nextText());
				break;
			case "font":
				// start of font
				this.currentFont = new FontConfig();
				break;
			case "familyname":
				// font family name
				this.currentFont.setFamilyName(xpp.nextText());
				break;
			case "encrypted":
				// encrypting or not
				this.currentFont.setEncrypted(toBoolean(xpp.nextText()));
				break;
			case "preinstall":
				// pre installed or not
				this.currentFont.setAssets(toBoolean(xpp.nextText()));
				break;
			case "filepath":
				// path to font data
				this.currentFont.setPath(xpp.nextText());
				break;
			case "url":
				// web url to font data
				this.currentFont.familyName = xpp.nextText();
				break;
			case "previewname":
				// font preview image(drawable)
				this.currentFont.fontSize = resolveDrawable(xpp.nextText());
				break;
			case "sansserif":
				this.currentFont.italic = toBoolean(xpp.nextText());
				break;
			case "label":
				// label of font
				this.currentFont.filePath = resolveString(xpp.nextText());
				break;
			}
		} else if (this.parseState == 5) {
			// under viewer style
			switch (tag) {
			case "phone":
				AppConfig.viewerStylePhone = toInt(xpp.nextText());
				break;
			case "tablet":
				AppConfig.viewerStyleTablet = toInt(xpp.nextText());
				break;
			}
		} else if (this.parseState == 6) {
			// under license
			switch (tag) {
			case "initpre":
				// prefix
				AppConfig.keyPrefix = resolveString(xpp.nextText());
				break;
			case "initsuff":
				// suffix
				AppConfig.keySuffix = resolveString(xpp.nextText());
				break;
			case "contentId":
				// content ID
				AppConfig.CONTENT_PARAM = resolveString(xpp.nextText());
				break;
			}
		} else if (this.parseState == 7) {
			// under smart bookshelf
			switch (tag) {
			case "default":
				// Each default element starts a new preset, which the matching end tag appends to
				// the preset list.
				this.currentSmartShelf = new PresetSmartBookShelfInformation();
				break;
			case "section":
				this.currentSmartShelf.setSection(toInt(xpp.nextText()));
				break;
			case "name":
				this.currentSmartShelf.setName(resolveString(xpp.nextText()));
				break;
			case "editable":
				// Unlike the other children of default, editable sets a global switch and not a
				// field of the current preset.
				AppConfig.smartShelfEnabled = toBoolean(xpp.nextText());
				break;
			case "condition":
				this.currentSmartShelf.setCondition(xpp.nextText());
				break;
			case "syncid":
				this.currentSmartShelf.setSyncId(xpp.nextText());
				break;
			}
		} else if (this.parseState == 8) {
			// under expansion
			switch (tag) {
			case "main":
				AppConfig.mainObbVersion = toInt(xpp.nextText());
				break;
			case "patch":
				AppConfig.patchObbVersion = toInt(xpp.nextText());
				break;
			}

		} else if (this.parseState == 9) {
			// under librarybackground
			switch (tag) {
			case "background":
				// Each background element starts a new ItemInfo. Its fields are later copied by
				// label into BookShelfBackgroundData: type to the background type, url (from
				// bgcolor) to the background color, note (from section) to the line color, and
				// title (from text) to the label font color.
				this.currentBackground = new ItemInfo();
				break;
			case "section":
				this.currentBackground.note = xpp.nextText();
				break;
			case "label":
				this.currentBackground.label = resolveString(xpp.nextText());
				break;
			case "text":
				this.currentBackground.title = xpp.nextText();
				break;
			case "editable":
				// As under smartbookshelf, editable sets a global flag and not a field of the
				// current item.
				AppConfig.libraryBackgroundEditable = toBoolean(xpp.nextText());
				break;
			case "type":
				this.currentBackground.type = toInt(xpp.nextText());
				break;
			case "bgresource":
				this.currentBackground.tag = xpp.nextText();
				break;
			case "bgcolor":
				this.currentBackground.url = xpp.nextText();
				break;
			}
		} else if (this.parseState == 10) {
			// Under bookshelfcreatedefault, each bookshelftype element collects a kind, a layout
			// and a background, which onEndTag stores together.
			switch (tag) {
				case "bookshelftype":
					this.currentShelfBackground = new BookShelfBackgroundData();
					break;
				case "background":
					// use label
					if (AppConfig.backgroundItems != null && AppConfig.backgroundItems.size() != 0) {
						final String label = resolveString(xpp.nextText());
						for (int i = 0; i < AppConfig.backgroundItems.size(); i++) {
							final ItemInfo info = (ItemInfo) AppConfig.backgroundItems.get(i);
							if (info.label.equals(label)) {
								this.currentShelfBackground.setBackgroundName(label);
								this.currentShelfBackground.setBackgroundType(info.type);
								this.currentShelfBackground.setBackgroundColor(info.url);
								this.currentShelfBackground.setLineColor(info.note);
								this.currentShelfBackground.setLabelFontColor(info.title);
								break;
							}
						}
					}
					break;
				case "type":
					// bookshelf type
					switch (resolveString(xpp.nextText())) {
						case "normal":
							this.shelfKind = 1;
							break;
						case "smart":
							this.shelfKind = 2;
							break;
						case "default":
							this.shelfKind = 0;
							break;
					}
					break;
				case "layout":
					this.shelfOrder = toInt(xpp.nextText());
					break;
			}
		}
	}

	@Override
	public final void onEndTag(final XmlPullParser xpp) {
		final String tag = xpp.getName();
		// A container without an item list closes only when its own end tag arrives while its
		// state is open. End tags of leaf elements fall through with no effect.
		if (this.parseState == 0 && tag.equals("log") ||

		this.parseState == 1 && tag.equals("format") ||

		this.parseState == 2 && tag.equals("serverlist") ||

		this.parseState == 3 && tag.equals("content") ||

		this.parseState == 6 && tag.equals("license") ||

		this.parseState == 5 && tag.equals("viewerstyle") ||

		this.parseState == 8 && tag.equals("expansion")) {
			this.parseState = -1;
		} else if (this.parseState == 4) {
			switch (tag) {
			// under font list
			case "font":
				// under font
				if (this.currentFont.isAssets()) {
					if (this.currentFont.getPath() == null) {
						this.currentFont.setAssets(false);
						this.currentFont.fontType = this.currentFont.italic ? FontInstallType.SYSTEM_SANS_SERIF
								: FontInstallType.SYSTEM_SERIF;
					} else {
						this.currentFont.fontType = FontInstallType.ASSETS;
					}
				} else if (this.currentFont.familyName != null) {
					this.currentFont.fontType = FontInstallType.WEB;
				}
				AppConfig.fonts.add(this.currentFont);
				// Clearing the field after appending keeps a stray child tag from editing a font
				// already in the list.
				this.currentFont = null;
				break;
			case "fontlist":
				this.parseState = -1;
				break;
			}
		} else if (this.parseState == 7) {
			switch (tag) {
			case "default":
				AppConfig.PresetSmartBookShelfList.add(this.currentSmartShelf);
				this.currentSmartShelf = null;
				break;
			case "smartbookshelf":
				this.parseState = -1;
				break;
			}
		} else if (this.parseState == 9) {
			switch (tag) {
			case "background":
				AppConfig.backgroundItems.add(this.currentBackground);
				this.currentBackground = null;
				break;
			case "librarybackground":
				this.parseState = -1;
				break;
			}
		} else if (this.parseState == 10) {
			switch (tag) {
				case "bookshelftype":
					// The kind from the type element picks which AppConfig layout and background
					// pair receives this block. shelfKind only ever holds 0, 1 or 2, so one pair
					// is always written.
					switch (this.shelfKind) {
						case 0:
							AppConfig.DefaultBookShelfCreateLayout = this.shelfOrder;
							AppConfig.DefaultBookShelfCreateBackground = this.currentShelfBackground;
							break;
						case 1:
							AppConfig.NormalBookShelfCreateLayout = this.shelfOrder;
							AppConfig.NormalBookShelfCreateBackground = this.currentShelfBackground;
							break;
						case 2:
							AppConfig.SmartBookShelfCreateLayout = this.shelfOrder;
							AppConfig.SmartBookShelfCreateBackground = this.currentShelfBackground;
							break;
					}
					this.currentShelfBackground = null;
					this.shelfOrder = 0;
					break;
				case "bookshelfcreatedefault":
					this.parseState = -1;
					break;
			}
		}
	}

	private static String resolveString(final String string) {
		if (string != null && string.startsWith("@")) {
			final String name = string.substring(1);
			final String packageNameHack = EbookApplication.getInstance()
					.getPackageName();
			final int id = EbookApplication.getInstance().getResources()
					.getIdentifier(name, "string", packageNameHack);
			if (id > 0) {
				return EbookApplication.getInstance().getResources()
						.getString(id);
			}
		}
		return string;
	}

	/**
	 * Does the same lookup for drawable resources but returns the resource id. It returns 0 for
	 * null input, for a value without @ and for a missing drawable alike.
	 */
	private static int resolveDrawable(final String drawable) {
		if (drawable != null && drawable.startsWith("@")) {
			final String name = drawable.substring(1);
			final String packageNameHack = EbookApplication.getInstance()
					.getPackageName();
			final int id = EbookApplication.getInstance().getResources()
					.getIdentifier(name, "drawable", packageNameHack);
			if (id > 0) {
				return id;
			}
		}
		return 0;
	}
}
