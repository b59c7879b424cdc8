package jp.co.sydatra.base.ebook.view.store.list;

import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * Store URL変換ユーティリティ。
 *
 */
public final class StoreUrlFlags {

    /**
     * html以外のStore URLに、ユーザーの「設定」で指定されるsafesearch・リーダーのみ表示の
     * パラメータとAPIバージョンを付加。
     */
    @SuppressWarnings("unchecked")
	public static String appendUrlFlags(String url) {

		String urlFlagged = url;
		List tmpList = null;

		// Other URLs are returned as given, with no flags and no version.
		if (!url.endsWith("html") && url.indexOf("//k-ebookstore") < 0) {
		    // String.split drops trailing empty strings, so "a.php?g=1&" splits into just
		    // "a.php?g=1", and a trailing & does not add an empty parameter.
		    String[] params = url.split("&");

		    urlFlagged = url;

		    // リーダーのみ表示が「OFF」ならreaderFlag=1をreaderFlag=0に置き換える
		    if (!PrefsStore.getBooleanPreference("store_only_reader", false) && Arrays.asList(params).contains("readerFlag=1")) {		    	
                // When reader-only is off, every readerFlag=1 in the URL becomes readerFlag=0;
                // "a.php?g=1&readerFlag=1" turns into "a.php?g=1&readerFlag=0".
                urlFlagged = urlFlagged.replace("readerFlag=1", "readerFlag=0");
		    }
		    // The list is built from the original parameters, so the replacement above does not
		    // change which branch is taken below.
		    tmpList = Arrays.asList(params);
		    		    
			// displayCtrl=1を含まない場合
		    if(!tmpList.contains("displayCtrl=1")) {
    		    if (urlFlagged.endsWith("&")) {
    		    	if(PrefsStore.getBooleanPreference("store_safesearch", true)) {
    		    		if (PrefsStore.getBooleanPreference("store_only_reader", false)) {
    		    			urlFlagged += "displayCtrl=1&readerFlag=1&";    		    			
    		    		} else {
    		    			urlFlagged += "displayCtrl=1&";
    		    		}
    		    	} else if(!PrefsStore.getBooleanPreference("store_safesearch", true)) {
    		    		if (PrefsStore.getBooleanPreference("store_only_reader", false)) {
        		    		urlFlagged += "displayCtrl=0&readerFlag=1&";                		    		
    		    		} else {
    		    			urlFlagged += "displayCtrl=0&";
    		    		}
    		    	}
                } else if (urlFlagged.endsWith("php")) {
                	if(PrefsStore.getBooleanPreference("store_safesearch", true) && PrefsStore.getBooleanPreference("store_only_reader", false)) {
        		    	urlFlagged += "?&displayCtrl=1&readerFlag=1&";
                	} else if(PrefsStore.getBooleanPreference("store_safesearch", true) && !PrefsStore.getBooleanPreference("store_only_reader", false)) {
                		urlFlagged += "?&displayCtrl=1&readerFlag=0&";                		
                	} else if(!PrefsStore.getBooleanPreference("store_safesearch", true) && PrefsStore.getBooleanPreference("store_only_reader", false)) {
        		    	urlFlagged += "?&displayCtrl=0&readerFlag=1&";        		    	
                	} else if(!PrefsStore.getBooleanPreference("store_safesearch", true) && !PrefsStore.getBooleanPreference("store_only_reader", false)) {
        		    	urlFlagged += "?&displayCtrl=0&readerFlag=0&";
                	} else {
                		urlFlagged += "?&";
            	    }
                } else if (urlFlagged.endsWith("displayCtrl=1")) {              	
                	if(PrefsStore.getBooleanPreference("store_safesearch", true) && PrefsStore.getBooleanPreference("store_only_reader", false)) {                	
        		    	urlFlagged +="&readerFlag=1&";        		    	
                	} else if(PrefsStore.getBooleanPreference("store_safesearch", true)) {
                		urlFlagged += "&";                		
                	} else if(!PrefsStore.getBooleanPreference("store_safesearch", true) && PrefsStore.getBooleanPreference("store_only_reader", false)) {
        		    	// replace turns every displayCtrl=1 in the URL into displayCtrl=0, not
        		    	// only the one at the end.
        		    	urlFlagged = urlFlagged.replace("displayCtrl=1", "displayCtrl=0");
        		    	urlFlagged +="&readerFlag=1&";
                	} else if(!PrefsStore.getBooleanPreference("store_safesearch", true)) {
                		urlFlagged = urlFlagged.replace("displayCtrl=1", "displayCtrl=0");
                		urlFlagged += "&";                		
                	} else if(PrefsStore.getBooleanPreference("store_only_reader", false)) {
        		    	urlFlagged += "&readerFlag=1&";
                	} else {
                		urlFlagged += "&";
            	    }
                } else {
                	if(PrefsStore.getBooleanPreference("store_safesearch", true) && PrefsStore.getBooleanPreference("store_only_reader", false)) {
        		    	urlFlagged +="&displayCtrl=1&readerFlag=1&";        		    	
                	} else if(PrefsStore.getBooleanPreference("store_safesearch", true)) {
                		urlFlagged += "&displayCtrl=1&";
                	} else if(!PrefsStore.getBooleanPreference("store_safesearch", true)) {
                		if (PrefsStore.getBooleanPreference("store_only_reader", false)) {
        		    		urlFlagged +="&displayCtrl=0&readerFlag=1&";        		    		
                		} else {
                			urlFlagged += "&displayCtrl=0&";
                		}
                	} else {
                		urlFlagged += "&";
                	}
                }
    		}
    		// displayCtrl=1を含む場合
    		else {
    			// The URL already has displayCtrl=1 here, so only settings that differ from it are
    			// appended: readerFlag=1 when reader-only is on, displayCtrl=0 when safe search is
    			// off. With both defaults nothing is added before the version.
    			if(urlFlagged.endsWith("&")) {	
    				if(!PrefsStore.getBooleanPreference("store_safesearch", true) && PrefsStore.getBooleanPreference("store_only_reader", false)) {
    					urlFlagged +="displayCtrl=0&readerFlag=1&";
    				} else if(PrefsStore.getBooleanPreference("store_only_reader", false)) {
    					urlFlagged +="readerFlag=1&";
    				}else if(!PrefsStore.getBooleanPreference("store_safesearch", true)) {
    					urlFlagged +="displayCtrl=0&";
    				}
    			} else if (urlFlagged.endsWith("php")) {
            		// The php case again opens a query with "?&"; with both defaults only "?&" is
            		// added.
            		if(!PrefsStore.getBooleanPreference("store_safesearch", true) && PrefsStore.getBooleanPreference("store_only_reader", false)) {
    			    	urlFlagged += "?&displayCtrl=0&readerFlag=1&";    			    	
                	}else if(PrefsStore.getBooleanPreference("store_only_reader", false)) {
    			    	urlFlagged += "?&readerFlag=1&";
            		}else if(!PrefsStore.getBooleanPreference("store_safesearch", true)) {
                		urlFlagged += "?&displayCtrl=0&";                		
            		} else {
                		urlFlagged += "?&";
            		}
            	}  else {
            		// Other endings add the same flags as above, behind an extra leading &.
            		if(!PrefsStore.getBooleanPreference("store_safesearch", true) && PrefsStore.getBooleanPreference("store_only_reader", false)) {
            			urlFlagged +="&displayCtrl=0&readerFlag=1&";
            		}else if(PrefsStore.getBooleanPreference("store_only_reader", false)) {
                		urlFlagged +="&readerFlag=1&";    			    	
                	}else if(!PrefsStore.getBooleanPreference("store_safesearch", true)) {            			
    			    	urlFlagged += "&displayCtrl=0&";
                	} else {
                		urlFlagged += "&";
                	}
    			}
			}
			// The version is added on every path through this block.
			urlFlagged += "ver=2.0.0.0";
		}
		return urlFlagged;
	}

}
