/*
 * Wraps HttpClient2 for store requests whose response is XML. It checks connectivity and the URL,
 * sends, feeds the body to a caller-supplied XmlDocumentParser, and maps failures to result codes
 * set on that parser. requestXml also adds a displayCtrl flag taken from the store_safesearch
 * preference; postXml posts form data with a timeout the caller chooses. Both return 0 for a
 * parsed body, -1 when offline, for a null URL or for a network error, 1 for a 304, and -2 for a
 * timeout or a parse failure.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.XmlDocumentParser;

public final class StoreApi {

    /**
     * 直近のレスポンスボディー
     */
    private String lastBody = null;

    /**
     * maxRetry is passed to send as its method code, so 1 puts param2 in the query, 2 sends it as
     * a POST body, and any other value sends a GET without it.
     */
    public final int requestXml(final XmlDocumentParser parser, String url, final String param,
                                final int maxRetry) {
        StringBuilder url2;
        String param2;

        // Offline or a null URL returns -1 before any request is made and leaves the parser's
        // result untouched.
        if (!NetworkUtil.isOnline()) {
            return -1;
        }

        if (url == null) {
            return -1;
        }

        param2 = param;
        if (param2 == null) {
            param2 = "";
        }

        // displayCtrl is 1 when safe search is on, which is also the case when the preference is
        // unset, and 0 when it is off.
        boolean safeSearch = PrefsStore.getBooleanPreference("store_safesearch", true);
        // With no params the flag goes onto the URL, but only when the URL already contains '&'; a
        // URL without one is sent unchanged. For example 'list?a=1&' becomes
        // 'list?a=1&displayCtrl=1', and 'list?a=1&b=2' becomes 'list?a=1&b=2&displayCtrl=1'.
        if (param2 == null || param2.length() == 0) {
            int idx = url.indexOf("&");
            if (idx >= 0) {
                if (url.endsWith("&")) {
                    url2 = new StringBuilder();
                    url2.append(url).append("displayCtrl=");
                    if (safeSearch) {
                        url2.append(1);
                    } else {
                        url2.append(0);
                    }
                    url = url2.toString();
                } else {
                    url2 = new StringBuilder();
                    url2.append(url).append("&displayCtrl=");
                    if (safeSearch) {
                        url2.append(1);
                    } else {
                        url2.append(0);
                    }
                    url = url2.toString();
                }
            }
        } else {
            // With params, the flag is appended to them, adding '&' unless they already end in
            // one; for example 'a=1' becomes 'a=1&displayCtrl=0' when safe search is off.
            if (param2.endsWith("&")) {
                StringBuilder whoops = new StringBuilder();
                whoops.append(param2).append("displayCtrl=");
                if (safeSearch) {
                    whoops.append(1);
                } else {
                    whoops.append(0);
                }
                param2 = whoops.toString();
            } else {
                StringBuilder doh = new StringBuilder();
                doh.append(param2).append("&displayCtrl=");
                if (safeSearch) {
                    doh.append(1);
                } else {
                    doh.append(0);
                }
                param2 = doh.toString();
            }
        }

        HttpClient2 httpclient = new HttpClient2();
        httpclient.timeoutMillis = 30000; // ミリ秒

        int retval = httpclient.send(url, param2, maxRetry);
        // -2 sets 903 with the timeout text, 1 leaves the parser alone, and any other nonzero
        // value sets 902. In each case send's value is returned unchanged.
        if (retval != 0) {
            if (retval == -2) {
                // タイムアウト
                parser.setResult(903,
                        EbookApplication.getAppContext().getString(StringIds.network_timeout));
            } else if (retval == 1) {
                // 未更新
            } else {
                // ネットワークエラー
                parser.setResult(902,
                        EbookApplication.getAppContext().getString(StringIds.network_error));
            }
        } else {
            lastBody = httpclient.responseBody;
            // A parse failure is reported as 907 but returned as -2, the same value as a timeout,
            // so callers can tell the two apart only by the parser's code.
            if (parser.parse(httpclient.responseBody)) {
                retval = 0; // success
            } else {
                parser.setResult(907,
                        EbookApplication.getAppContext().getString(StringIds.network_parse_error));
                retval = -2; // parse error
            }
        }

        return retval;
    }

    public final int postXml(final XmlDocumentParser parser, final String url, final String postdata, final int timout) {

        if (!NetworkUtil.isOnline()) {
            return -1;
        }

        if (url == null) {
            return -1;
        }

        String data = postdata;
        if (data == null) {
            data = "";
        }

        // 0 selects the 30-second default; any other value goes to HttpClient2 as given.
        int timout2 = timout;
        if (timout2 == 0) {
            timout2 = 30000;
        }

        HttpClient2 httpclient = new HttpClient2();
        httpclient.timeoutMillis = timout2; // ミリ秒
        // Always method 2, so data becomes the form-encoded body; unlike requestXml, no
        // displayCtrl flag is added.
        int retval = httpclient.send(url, data, 2);
        if (retval != 0) {
            if (retval == -2) {
                // タイムアウト
                parser.setResult(903,
                        EbookApplication.getAppContext().getString(StringIds.network_timeout));
            } else if (retval == 1) {
                // 未更新
            } else {
                // ネットワークエラー
                parser.setResult(902,
                        EbookApplication.getAppContext().getString(StringIds.network_error));
            }
        } else {
            lastBody = httpclient.responseBody;
            if (parser.parse(httpclient.responseBody)) {
                retval = 0; // success
            } else {
                parser.setResult(907,
                        EbookApplication.getAppContext().getString(StringIds.network_parse_error));
                retval = -2; // parse error
            }
        }

        return retval;
    }
}
