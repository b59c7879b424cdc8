/*
 * Fetches one content key from the DRM server and stores it locally. requestLicense builds
 * regrant, grant and ensure URLs from the DRMServerUrl and calls fetchUrl for each. It first tries
 * regrant, switching to the grant URL after a positive status, with up to ten attempts. It then
 * calls ensure, again with up to ten attempts. Each response goes through parseResponse, which
 * passes a returned key through the BookCrypto cipher and writes it hex-encoded into the
 * "content_key" preferences. fetchUrl builds a client-certificate TLS context on the first HTTPS
 * call and keeps it in sslContext for later calls on the same instance.
 */
package jp.co.sydatra.base.ebook.license;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.a.KeyRegistry;
import jp.co.sydatra.base.ebook.a.KeySource;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DRMServerUrl;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.BookCrypto;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.HexUtil;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.MiscIds;

public final class LicenseConnection {
    private final String separator = "&";

    private Lock lock = new Lock();

    /**
     * Stays null until the first HTTPS fetchUrl call on this instance, which builds it; later
     * calls reuse it, so the keystore is loaded only once per instance.
     */
    private SSLContext sslContext = null;

    /**
     * Reset to 0 at the start of each request sequence, then set to the most recent positive
     * status from a regrant or grant response; LicenseFetchTask reads it to pick result -4 for
     * status 103.
     */
    public int lastResultCode = 0;

    /**
     * Sends a GET and returns the body as one UTF-8 string with line breaks dropped by readLine.
     * It returns "" when the response code is -1. It returns null when anything throws, because
     * the empty catch leaves result unset; an HTTP error status also lands here, since
     * getInputStream throws for it. The connection is disconnected on every path.
     */
    final String fetchUrl(String url) {
        String result = null;
        HttpURLConnection con = null;
        try {
            // UserAgent
            StringBuilder userAgent = new StringBuilder();
            // Produces "appName/appVersion osName/osVersion model", for example "Reader/1.0
            // Android/9 Pixel".
            userAgent.append(NetConfig.appName);
            userAgent.append("/");
            userAgent.append(NetConfig.appVerison);
            userAgent.append(" ");
            userAgent.append(NetConfig.osName);
            userAgent.append("/");
            userAgent.append(NetConfig.osVersion);
            userAgent.append(" ");
            userAgent.append(NetConfig.model);

            URL u = new URL(url);
            if (u.getProtocol().equals("https")) {
                con = (HttpsURLConnection)u.openConnection();

                SSLSocketFactory sf;
                // A cached context means the keystore is loaded only on the first HTTPS request.
                if (sslContext != null) {
                    sf = sslContext.getSocketFactory();

                } else {

                    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    KeyStore trusted = KeyStore.getInstance("PKCS12");
                    // NetConfig.direction picks the raw PKCS12 resource: 1 selects clt_1, and 0 or
                    // any other value keeps clt_0. The same char buffer unlocks both the keystore
                    // and its private key.
                    int clt = MiscIds.ebook_clt_0;
                    if (NetConfig.direction == 0) {
                        clt = MiscIds.ebook_clt_0;
                    } else if (NetConfig.direction == 1) {
                        clt = MiscIds.ebook_clt_1;
                    }
                    InputStream stream = EbookApplication.getAppContext().getResources().openRawResource(clt);

                    KeySource keySource = KeyRegistry.getProvider();
                    int seed = NetConfig.direction;
                    char[] chars = keySource.createFirstBuffer();
                    trusted.load(stream, chars);
                    stream.close();

                    keyManagerFactory.init(trusted, chars);

                    sslContext = SSLContext.getInstance("TLS");
                    // Passing null trust managers leaves server certificate checks to the platform
                    // default; only the client-side key managers are customised.
                    sslContext.init(keyManagerFactory.getKeyManagers(), null, new SecureRandom());
                    sf = sslContext.getSocketFactory();
                }
                HttpsURLConnection scon = (HttpsURLConnection)con;
                scon.setSSLSocketFactory(sf);

            } else {
                con = (HttpURLConnection)u.openConnection();
            }

            con.setReadTimeout(30 * 1000); // set timeout to 30 seconds
            con.setConnectTimeout(15 * 1000); // set timeout to 15 seconds
            con.setRequestProperty("User-Agent", userAgent.toString());
            // -1 means no valid HTTP response was received, which is reported as an empty body
            // rather than null.
            if (con.getResponseCode() != -1) {
                log("status:%d", con.getResponseCode());
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                StringBuilder buffer = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                result = buffer.toString();
                reader.close();
            } else {
                result = "";
            }
        } catch (Exception e) {
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return result;
    }

    /**
     * Returns false when serverUrl is null, when the device is unreachable at any of the three
     * checks, or when all ten regrant/grant attempts end without a status of 0 or below. Otherwise
     * it returns true once the ensure loop ends; ensure responses do not change the return value.
     */
    public final boolean requestLicense(String assertionId, DRMServerUrl serverUrl, String contentId) {
        if (serverUrl == null) {
            DebugLog.logErrorTagged("LicenseConnection", "Information of DRM-server is invalid. return:false");
            return false;
        }

        if (!NetworkUtil.isReachable()) {
            DebugLog.logErrorTagged("LicenseConnection", "Device is not reachable. return:false");
            return false;
        }

        lastResultCode = 0;

        StringBuilder grantUrl = new StringBuilder();
        grantUrl.append(serverUrl.getGrantUrl());
        grantUrl.append("?");
        // For contentId "c1" and assertionId "a9" the query is CONTENT_PARAM=c1&assertion_id=a9;
        // null values become empty strings.
        grantUrl.append(buildQuery(AppConfig.CONTENT_PARAM + "=", (contentId != null ? contentId : ""), true));
        grantUrl.append(buildQuery("assertion_id=", (assertionId != null ? assertionId : ""), false));

        lastResultCode = 0;

        StringBuilder regrantUrl = new StringBuilder();
        regrantUrl.append(serverUrl.getRegrantUrl());
        regrantUrl.append("?");
        regrantUrl.append(buildQuery(AppConfig.CONTENT_PARAM + "=", (contentId != null ? contentId : ""), true));
        regrantUrl.append(buildQuery("assertion_id=", assertionId != null ? assertionId : "", false));

        if (NetworkUtil.isReachable()) {
            int i;
            // A null or empty response only uses up one attempt. A positive status records it in
            // lastResultCode and points regrantUrl at the grant URL, so later attempts call grant.
            // A status of 0 or below ends the loop. Example: regrant answers "1,x" on attempt 0
            // and grant answers "0,ab" on attempt 1, so the loop breaks with i = 1.
            for (i = 0; i < 10; i++) {
                log("regrant start");
                String responseRegrant = fetchUrl(regrantUrl.toString());
                if (responseRegrant == null) {
                    // net error
                    log("regrant license faild. net error.");

                } else if (responseRegrant.length() == 0) {
                    // response is nothing
                    log("regrant License failed. response data is nothing");
                } else {
                    int resultRegrant = parseResponse(responseRegrant, contentId, false);
                    if (resultRegrant > 0) {
                        lastResultCode = resultRegrant;
                        // retry with the grant URL after a failed regrant
                        regrantUrl = grantUrl;
                    } else {
                        break;
                    }
                }
            }
            // i reaches 10 only when no attempt produced a status of 0 or below.
            if (i == 10) {
                DebugLog.logErrorTagged("LicenseConnection", "{!grantResult || regrant} i==10 return:false");
                return false;
            }

            StringBuilder ensureUrl = new StringBuilder();
            ensureUrl.append(serverUrl.getEnsureUrl());
            ensureUrl.append("?");
            ensureUrl.append(buildQuery(AppConfig.CONTENT_PARAM + "=", (contentId != null ? contentId : ""), true));
            ensureUrl.append(buildQuery("assertion_id=", (assertionId != null ? assertionId : ""), false));

            if (NetworkUtil.isReachable()) {
                for (i = 0; i < 10; i++) {
                    log("ensure start");
                    String responseEnsure = fetchUrl(ensureUrl.toString());
                    if (responseEnsure == null) {
                        // net error.
                        log("ensure license faild. net error.");

                    } else if (responseEnsure.length() == 0) {
                        // response is nothing.
                        continue;

                    } else {
                        // With isEnsure true, a status of 0 with no key message is not logged as a
                        // failure.
                        final int resultEnsure = parseResponse(responseEnsure, contentId, true);
                        if (resultEnsure > 0) {
                            log("ensure License failed. %d", resultEnsure);
                        } else {
                            break;
                        }
                    }

                }
            } else {
                DebugLog.logErrorTagged("LicenseConnection", "Device is not reachable. 3 return:false");
                return false;
            }
        } else {
            DebugLog.logErrorTagged("LicenseConnection", "{!grantResult || regrant} Device is not reachable. return:false");
            return false;
        }
        return true;
    }

    /**
     * Parses a "status,message" response. On status 0 with a message, the decoded
     * content key is stored under contentId.
     *
     * @return the status of the response
     */
    static int parseResponse(String responseData, String contentId, boolean isEnsure) {
        int status = 0;
        String message = "";

        // null or empty input skips parsing and returns status 0.
        if (responseData != null && responseData.length() != 0) {
            // 分解
            String[] values = responseData.split(",");
            for (int i = 0; i < values.length; i++) {
                if (i == 0) {
                    status = Integer.parseInt(values[i]);
                } else if (i == 1) {
                    message = values[i].replace("\r\n", "");
                }
            }

            if (status == 0 && message != null && message.length() > 0) {
                try {
                    // Any exception while transforming or storing the key is swallowed, and the
                    // parsed status is still returned.
                    LockedSharedPreferences pref = EbookApplication.getPrefs("content_key");
                    SharedPreferences.Editor editor = pref.edit();
                    Cipher cipher = BookCrypto.createCipher(1);
                    byte[] mod = cipher.doFinal(HexUtil.fromHex(message));
                    editor.putString(contentId, HexUtil.toHex(mod));
                    editor.commit();
                    pref.unlock();
                } catch (Exception e) {
                }

            } else {
                // Logs every non-zero status, and also a status of 0 with an empty message outside
                // ensure.
                if ((!isEnsure) || (status != 0)) {
                    // log to debug
                    String stringMessage = (message != null ? message : "");
                    log("get license key failed: status:%d message:%s", status, stringMessage);
                }
            }
        }
        return status;
    }

    static void log(String format, Object... args) {
        if (EbookApplication.isDebuggable()) {
            String.format(format, args);
        }
    }

    /**
     * buildQuery("assertion_id=", "a9", false) gives "assertion_id=a9"; with true it gives
     * "assertion_id=a9&", ready for the next pair.
     */
    static String buildQuery(String key, String value, boolean addSeparator) {
        StringBuilder builder = new StringBuilder();
        builder.append(key);
        builder.append(value);
        if (addSeparator) {
            builder.append("&");
        }
        return builder.toString();
    }
}
