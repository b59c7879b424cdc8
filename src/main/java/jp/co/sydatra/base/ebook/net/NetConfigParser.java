/*
 * Reads the network configuration XML and writes each recognised value straight into static fields
 * of NetConfig, so the parser itself returns nothing. XmlDocumentParser drives the walk and calls
 * onStartTag and onEndTag for each element. onStartTag enters one of four sections (serverlist,
 * apiVersion, net, parameter) from the idle state and then maps child tag names to NetConfig
 * fields. onEndTag returns to idle when that section's own closing tag arrives. Inside serverlist
 * only the server whose id matches the preceding direction value is applied, so direction must
 * appear before the server entries.
 */
package jp.co.sydatra.base.ebook.net;

import java.io.IOException;

import jp.co.sydatra.base.ebook.util.XmlDocumentParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NetConfigParser extends XmlDocumentParser {
	/**
	 * Which top-level section the cursor is in. It changes only in onStartTag from
	 * PARSE_STATE_NONE and in onEndTag on that section's closing tag, so sections do not nest.
	 */
	private int parseState;

	/**
	 * PARSE_STATE_NONE means outside any section; tags seen there other than the four section
	 * names, such as the document root, are ignored.
	 */
	private static final int PARSE_STATE_NONE = -1;
	private static final int PARSE_STATE_SERVER_LIST = 0;
	private static final int PARSE_STATE_API_VERSION = 1;
	private static final int PARSE_STATE_NET = 2;
	private static final int PARSE_STATE_PARAMETER = 3;
	
	/**
	 * Text of the last direction element, kept as a string so it can be compared with server ids.
	 * The comparison is exact text, so a direction of 1 does not select a server with id 01, even
	 * though both parse to the same integer.
	 */
	private String direction;
	/**
	 * Id attribute of the most recent server element, in effect for every following tag until the
	 * next server element. It is null when that server has no id attribute, so that server's
	 * children never match.
	 */
	private String serverId;

	private static final String TAG_SERVER_LIST = "serverlist";
	private static final String TAG_DIRECTION = "direction";
	private static final String TAG_SERVER = "server";

	private static final String TAG_API_VERSION = "apiVersion";
	private static final String TAG_NET = "net";
	private static final String TAG_PARAMETER = "parameter";

	/**
	 * Starts idle with an empty direction and server id. These are not reset later, so a reused
	 * instance carries over the previous document's direction.
	 */
	public NetConfigParser() {
		this.parseState = PARSE_STATE_NONE;
		this.direction = "";
		this.serverId = "";
	}

	@Override
	public final void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		String tag = parser.getName();

		// Idle: only a section name changes state, and the section tag's own text is not read.
		if (this.parseState == PARSE_STATE_NONE) {
			if (tag.equals(TAG_SERVER_LIST))
				this.parseState = PARSE_STATE_SERVER_LIST;
			else if (tag.equals(TAG_API_VERSION))
				this.parseState = PARSE_STATE_API_VERSION;
			else if (tag.equals(TAG_NET))
				this.parseState = PARSE_STATE_NET;
			else if (tag.equals(TAG_PARAMETER))
				this.parseState = PARSE_STATE_PARAMETER;
		}

		// direction, currentServer確認のテンポラリ
		else if (this.parseState == PARSE_STATE_SERVER_LIST) {
			if (tag.equals(TAG_DIRECTION)) {
				this.direction = parser.nextText();
				// Also stored as an integer; non-numeric text makes Integer.valueOf throw
				// NumberFormatException, which propagates out of onStartTag.
				NetConfig.direction = Integer.valueOf(this.direction);
			} else if (tag.equals(TAG_SERVER)) {
				this.serverId = parser.getAttributeValue(null, "id");
			}
			// serverIdがdirectionと同じところだけ読み込む
			else if (this.direction.equals(this.serverId)) {
				// Example: with direction 2, children of server id 1 are skipped and those of
				// server id 2 are copied; tags not listed here are ignored. nextText needs a
				// text-only element, otherwise the pull parser throws XmlPullParserException.
				if (tag.equals("host")) {
					NetConfig.host = parser.nextText();
				} else if (tag.equals("downloadHost")) {
					NetConfig.downloadHost = parser.nextText();
				} else if (tag.equals("scheme")) {
					NetConfig.scheme = parser.nextText();
				} else if (tag.equals("storeCommonPath")) {
					NetConfig.storeCommonPath = parser.nextText();
				} else if (tag.equals("libraryCommonPath")) {
					NetConfig.libraryCommonPath = parser.nextText();
				} else if (tag.equals("libraryBackgroundPath")) {
					NetConfig.libraryBackgroundPath = parser.nextText();
				} else if (tag.equals("loginUrl")) {
					NetConfig.loginUrl = parser.nextText();
				} else if (tag.equals("loginUrl2")) {
					NetConfig.loginUrl2 = parser.nextText();
				}else if (tag.equals("externalStoreUrl")) { 
					NetConfig.externalStoreUrl	= parser.nextText();
				}else if (tag.equals("extStoreUrlJa")) { 
					NetConfig.extStoreUrlJa	= parser.nextText();
				}else if (tag.equals("extStoreUrlEn")) { 
					NetConfig.extStoreUrlEn	= parser.nextText();
				} else if (tag.equals("appControlPath")) {
					NetConfig.appControlPath = parser.nextText();
				}else if (tag.equals("storeId")) {
					// Assigned unconditionally, so a matching server's storeId replaces one read
					// from parameter whichever section comes first.
					NetConfig.storeId = parser.nextText();
				}else if (tag.equals("programListPath")) { //XMLにてprogramListPathが複数の場合を想定
					// Each repeated programListPath is appended in document order. This parser
					// never clears the list, so parsing twice duplicates entries.
					NetConfig.programListPaths.add(parser.nextText());
				}
				
				
			}
		}
		// parameter読み込み
		else if (this.parseState == PARSE_STATE_PARAMETER) {
			if (tag.equals("deviceCode")) {
				NetConfig.deviceCode = parser.nextText();
			} else if (tag.equals("storeId")) {
				// すでにNetConfigに設定されている場合はそちらを優先
				if (NetConfig.storeId == null || NetConfig.storeId.length() == 0) {
					// nextText is called only inside this branch, so when storeId is already set
					// the element's text is left unread here.
					NetConfig.storeId = parser.nextText();
				}
			} else if (tag.equals("uaAppName")) {
				// An empty value keeps whatever appName NetConfig already holds instead of
				// blanking it; uaAppVersion below follows the same rule for appVerison.
				String value = parser.nextText();
				if (value != null && value.length() > 0) {
					NetConfig.appName = value;
				}
			} else if (tag.equals("uaAppVersion")) {
				String value = parser.nextText();
				if (value != null && value.length() > 0) {
					NetConfig.appVerison = value;
				}
			} else if (tag.equals("deviceHeaderName")) {
				NetConfig.deviceHeaderName = parser.nextText();
			} else if (tag.equals("extHeaderName")) {
				NetConfig.extHeaderName = parser.nextText();
			} else if (tag.equals("extHeaderValue")) {
				NetConfig.extHeaderValue = parser.nextText();
			} else if (tag.equals("headerSpecialize")) {
				// The text is turned into a boolean by the inherited toBoolean helper.
				NetConfig.headerSpecialize = toBoolean(parser.nextText());
			}
		}
		// apiVersion読み込み
		else if (this.parseState == PARSE_STATE_API_VERSION) {
			// Each known API name stores its version string verbatim in the matching NetConfig
			// field. Unknown names are ignored, and a repeated name keeps its last value.
			if (tag.equals("login")) {
				NetConfig.apiVersionLogin = parser.nextText();
			} else if (tag.equals("logout")) {
				NetConfig.apiVersionLogout = parser.nextText();
			} else if (tag.equals("loginCheck")) {
				NetConfig.apiVersionLoginCheck = parser.nextText();
			} else if (tag.equals("getMachines")) {
				NetConfig.apiVersionGetMachines = parser.nextText();
			} else if (tag.equals("getRegisteredMachines")) {
				NetConfig.apiVersionGetRegisteredMachines = parser.nextText();
			} else if (tag.equals("getDRMServerURL")) {
				NetConfig.apiVersionGetDRMServerURL = parser.nextText();
			} else if (tag.equals("getDevice")) {
				NetConfig.apiVersionGetDevice = parser.nextText();
			} else if (tag.equals("registerDevice")) {
				NetConfig.apiVersionRegisterDevice = parser.nextText();
			} else if (tag.equals("getSequelPublished")) {
				NetConfig.apiVersionGetSequelPublished = parser.nextText();
			} else if (tag.equals("updateSequelPublished")) {
				NetConfig.apiVersionUpdateSequelPublished = parser.nextText();
			} else if (tag.equals("updateDigitalized")) {
				NetConfig.apiVersionUpdateDigitalized = parser.nextText();
			} else if (tag.equals("getNotificationBookList")) {
				NetConfig.apiVersionGetNotificationBookList = parser.nextText();
			} else if (tag.equals("searchBooks")) {
				NetConfig.apiVersionSearchBooks = parser.nextText();
			} else if (tag.equals("sampleFile")) {
				NetConfig.apiVersionSampleFile = parser.nextText();
            }else if (tag.equals("registerRequest")) {
				NetConfig.apiVersionRegisterRequest = parser.nextText();
            } else if (tag.equals("remind")) {
				NetConfig.apiVersionRemind = parser.nextText();
            }else if (tag.equals("getMenuList")) {
                NetConfig.apiVersionGetMenuList = parser.nextText();
            }else if (tag.equals("getListConditions")) {
                NetConfig.apiVersionGetListConditions = parser.nextText();
			} else if (tag.equals("getRanking")) {
				NetConfig.apiVersionGetRanking = parser.nextText();
			} else if (tag.equals("getWishList")) {
				NetConfig.apiVersionGetWishList = parser.nextText();
			} else if (tag.equals("getRecommendBooks")) {
				NetConfig.apiVersionGetRecommendBooks = parser.nextText();
			} else if (tag.equals("getFeaturedBooks")) {
				NetConfig.apiVersionGetFeaturedBooks = parser.nextText();
			} else if (tag.equals("getBookRating")) {
				NetConfig.apiVersionGetBookRating = parser.nextText();
			} else if (tag.equals("registerBookRating")) {
				NetConfig.apiVersionRegisterBookRating = parser.nextText();
			} else if (tag.equals("getBookWebCartUrl")) {
				NetConfig.apiVersionGetBookWebCartUrl = parser.nextText();
			} else if (tag.equals("getShelf")) {
				NetConfig.apiVersionGetShelf = parser.nextText();
			} else if (tag.equals("updateShelf")) {
				NetConfig.apiVersionUpdateShelf = parser.nextText();
			} else if (tag.equals("deleteShelf")) {
				NetConfig.apiVersionDeleteShelf = parser.nextText();
			} else if (tag.equals("getDeletedShelf")) {
				NetConfig.apiVersionGetDeletedShelf = parser.nextText();
			} else if (tag.equals("getBook")) {
				NetConfig.apiVersionGetBook = parser.nextText();
			} else if (tag.equals("updateBook")) {
				NetConfig.apiVersionUpdateBook = parser.nextText();
			} else if (tag.equals("deleteBook")) {
				NetConfig.apiVersionDeleteBook = parser.nextText();
			} else if (tag.equals("getDeletedBook")) {
				NetConfig.apiVersionGetDeletedBook = parser.nextText();
			} else if (tag.equals("getBookmark")) {
				NetConfig.apiVersionGetBookmark = parser.nextText();
			} else if (tag.equals("updateBookmark")) {
				NetConfig.apiVersionUpdateBookmark = parser.nextText();
			} else if (tag.equals("deleteBookmark")) {
				NetConfig.apiVersionDeleteBookmark = parser.nextText();
			} else if (tag.equals("getDeletedBookmark")) {
				NetConfig.apiVersionGetDeletedBookmark = parser.nextText();
			} else if (tag.equals("getAnnotation")) {
				NetConfig.apiVersionGetAnnotation = parser.nextText();
			} else if (tag.equals("updateAnnotation")) {
				NetConfig.apiVersionUpdateAnnotation = parser.nextText();
			} else if (tag.equals("deleteAnnotation")) {
				NetConfig.apiVersionDeleteAnnotation = parser.nextText();
			} else if (tag.equals("getDeletedAnnotation")) {
				NetConfig.apiVersionGetDeletedAnnotation = parser.nextText();
			} else if (tag.equals("getSyncRevision")) {
				NetConfig.apiVersionGetSyncRevision = parser.nextText();
			} else if (tag.equals("uploadThumbnail")) {
				NetConfig.apiVersionUploadThumbnail = parser.nextText();
			} else if (tag.equals("checkThumbnailUpload")) {
				NetConfig.apiVersionCheckThumbnailUpload = parser.nextText();
			} else if (tag.equals("getBookList")) {
				NetConfig.apiVersionGetBookList = parser.nextText();
			} else if (tag.equals("getBibliography")) {
				NetConfig.apiVersionGetBibliography = parser.nextText();
			} else if (tag.equals("getSyncThumbnailURL")) {
				NetConfig.apiVersionGetSyncThumbnailUrl = parser.nextText();
			} else if (tag.equals("getStoreThumbnailURL")) {
				NetConfig.apiVersionGetStoreThumbnailUrl = parser.nextText();
			} else if (tag.equals("authStore")) {
				NetConfig.apiVersionAuthStore = parser.nextText();
			} else if (tag.equals("authAssertion")) {
				NetConfig.apiVersionAuthAssertion = parser.nextText();
			} else if (tag.equals("checkContentDownloadable")) {
				NetConfig.apiVersionCheckContentDownloadable = parser.nextText();
			} else if (tag.equals("deleteNotificationBook")) {
				NetConfig.apiVersionDeleteNotificationBook = parser.nextText();
			} else if (tag.equals("getStoreItemDetailUrl")) {
				NetConfig.apiVersionGetStoreItemDetailUrl = parser.nextText();
			} else if (tag.equals("convertStoreItemDetailUrl")) {
				NetConfig.apiVersionConvertStoreItemDetailUrl = parser.nextText();
			}
		}
		// net読み込み
		else if (this.parseState == PARSE_STATE_NET) {
			// The flag is stored as raw text, not converted to a boolean.
			if (tag.equals("UNPACK_CONTENT_FLAG")) {
				NetConfig.netUnpackContentFlag = parser.nextText();
			}
		}

	}

	/**
	 * Only the closing tag of the current section returns to idle. Closing tags of children,
	 * including server and direction, change nothing, so direction and serverId persist after
	 * serverlist ends.
	 */
	@Override
	public final void onEndTag(XmlPullParser parser) {
		String tag = parser.getName();
		if (this.parseState == PARSE_STATE_SERVER_LIST) {
			if (tag.equals(TAG_SERVER_LIST)) {
				this.parseState = PARSE_STATE_NONE;
			}
		} else if (this.parseState == PARSE_STATE_API_VERSION) {
			if (tag.equals(TAG_API_VERSION)) {
				this.parseState = PARSE_STATE_NONE;
			}
		} else if (this.parseState == PARSE_STATE_NET) {
			if (tag.equals(TAG_NET)) {
				this.parseState = PARSE_STATE_NONE;
			}
		} else if (this.parseState == PARSE_STATE_PARAMETER) {
			if (tag.equals(TAG_PARAMETER)) {
				this.parseState = PARSE_STATE_NONE;
			}
		}

	}

}
