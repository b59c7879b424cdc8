/*
 * Sends one HTTP or HTTPS request, making up to five attempts. It builds a GET query or a POST
 * form body and leaves the text of a successful response in responseBody. HTTPS connections use a
 * TLS context built from a PKCS12 client certificate, chosen by NetConfig.direction, and cached on
 * the instance. A static per-host cookie map is shared by every instance: each Set-Cookie replaces
 * that host's entry and is sent back on later requests to the host until clearCookies empties it.
 * Callers set timeoutMillis before send and read responseBody after it.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.MiscIds;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.a.KeyRegistry;
import jp.co.sydatra.base.ebook.util.ScreenSizeUtil;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * HTTPクライアント
 */
public final class HttpClient2 {

    /**
     * Set-Cookie
     */
    private static HashMap cookies = new HashMap();
    /**
     * Used as both the connect and the read timeout on every attempt; StoreApi and the check task
     * set it before calling send.
     */
    int timeoutMillis = 30000; // ミリ秒
    /**
     * Set only after a body has been read in full, so it stays null after an error code or after
     * the attempts run out.
     */
    String responseBody = null;
    /**
     * Built on the first HTTPS attempt; later attempts and later send calls on this instance reuse
     * it.
     */
    private SSLContext sslContext = null;

    /**
     * Empties the shared map for every host, so it affects all instances.
     */
    public static void clearCookies() {
        cookies.clear();
    }

    /**
     * Method 1 is GET with params in the query, 2 is POST with params as the form body. Any other
     * value sends a GET without params. Returns 1 for 304, -1 for other 4xx/5xx and for TLS,
     * host-connect and unknown-host errors, and -2 for a connect or read timeout. It returns 0 after
     * a read body, but also when all five attempts ended in a retry, so callers must check
     * responseBody too.
     */
    public final int send(final String url, final String params, int method) {
        String urlstr = url;
        String paramstr = params;
        HttpURLConnection conn = null;
        OutputStream os = null;
        BufferedReader reader = null;

        // Each pass makes one request. continue starts the next pass, break ends the loop after a
        // body is read, and after five passes with no return or break the method falls through to
        // return 0.
        for (int i = 0; i < 5; i++) {
            try {
                StringBuilder sb = new StringBuilder();
                // Only method 1 puts params in the URL: after '?', or after '&' when the URL
                // already has a query. For example 'base/list' with 'a=1' gives 'base/list?a=1',
                // and 'base/list?x=2' gives 'base/list?x=2&a=1'.
                if (method == 1) {
                    // GET
                    if (urlstr.indexOf("?") == -1) {
                        sb.append(urlstr);
                        sb.append("?");
                        sb.append(paramstr);
                    } else {
                        sb.append(urlstr);
                        sb.append("&");
                        sb.append(paramstr);
                    }
                } else {
                    // POST
                    sb.append(urlstr);
                }

                URL u = new URL(sb.toString());
                // Only HTTPS URLs get the client certificate; a server configured with plain
                // http gets a plain connection.
                if (u.getProtocol().equals("https")) {
                    conn = (HttpsURLConnection) u.openConnection();
                    // クライアント証明書設定
                    SSLSocketFactory sslSocketFactory = null;
                    if (sslContext != null) {
                        sslSocketFactory = sslContext.getSocketFactory();
                    } else {

                        // The PKCS12 keys feed the key managers; passing null trust managers to
                        // init leaves server checks to the platform default.
                        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                        KeyStore clientKs = KeyStore.getInstance("PKCS12");

                        // ebook_app_clt is the fallback when direction is neither 0 nor 1.
                        int keyId = MiscIds.ebook_app_clt;
                        if (NetConfig.direction == 0) {
                            keyId = MiscIds.ebook_clt_0;
                        } else if (NetConfig.direction == 1) {
                            keyId = MiscIds.ebook_clt_1;
                        }
                        InputStream in = EbookApplication.getAppContext().getResources().openRawResource(keyId);

                        // The same char buffer unlocks both the store and its key.
                        char[] keyPassword = KeyRegistry.getProvider().createSecondBuffer();
                        clientKs.load(in, keyPassword);
                        in.close();
                        kmf.init(clientKs, keyPassword);

                        sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(kmf.getKeyManagers(), null, new SecureRandom());
                        sslSocketFactory = sslContext.getSocketFactory();
                    }
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                } else {
                    conn = (HttpURLConnection) u.openConnection();
                }

                // User-Agent
                StringBuilder sb2 = new StringBuilder();
                sb2.append(NetConfig.appName + "/");
                sb2.append(NetConfig.appVerison);
                sb2.append(" ");
                sb2.append("Android/");
                sb2.append(Build.VERSION.RELEASE);
                sb2.append(" ");
                sb2.append(Build.MODEL);

                // デバイスモデル
                StringBuilder sb3 = new StringBuilder();
                // X-Ebook-Device is 'androidtab,<model>' on extra-large screens and
                // 'android,<model>' on others.
                if (ScreenSizeUtil.isXLargeScreen(EbookApplication.getAppContext())) {
                    sb3.append("android").append("tab");
                } else {
                    sb3.append("android");
                }
                sb3.append(",").append(Build.MODEL);

                conn.setReadTimeout(this.timeoutMillis);
                conn.setConnectTimeout(this.timeoutMillis);
                conn.setRequestProperty("User-Agent", sb2.toString());
                conn.setRequestProperty("X-Ebook-Device", sb3.toString());

                // Cookies are keyed by host name alone, so every port and path on one host shares
                // a single entry.
                String httpsHost = u.getHost();
                // クッキーにセット
                String cookie = (String) cookies.get(httpsHost);
                if (cookie != null && cookie.length() > 0) {
                    conn.setRequestProperty("Cookie", cookie);
                }

                if (method == 2) {
                    // POST
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestMethod("POST");
                } else {
                    // GET
                    conn.setRequestMethod("GET");
                }

                // The connection does not follow redirects itself; the 302 branch below does, so
                // stored cookies for the new host are sent with it.
                conn.setInstanceFollowRedirects(false);

                // The body is written only for method 2; connect is called before getOutputStream.
                if (method == 2) {
                    conn.setDoOutput(true);
                    conn.connect();
                    os = conn.getOutputStream();
                    os.write(paramstr.getBytes());
                    os.flush();
                    os.close();
                    os = null; // 一応nullを入れる
                }

                // On the GET path nothing has been sent yet, and reading the status code is what
                // sends the request.
                int statusCode = conn.getResponseCode();

                // One Set-Cookie value is kept per response and replaces the host's earlier
                // cookie. It is stored before the status is judged, so error and redirect
                // responses update it too.
                String cookie2 = conn.getHeaderField("Set-Cookie");
                if (cookie2 != null && cookie2.length() > 0) {
                    // ホストごとにCookieを保存
                    String host = u.getHost();
                    cookies.put(host, cookie2);
                }

                // -1 means no valid status line. -1, 401 and 403 each use up one of the five
                // attempts and resend the same request.
                if (statusCode == -1
                        || statusCode == HttpURLConnection.HTTP_UNAUTHORIZED // 401
                        || statusCode == HttpURLConnection.HTTP_FORBIDDEN) { // 403
                    // try again
                    continue;
                } else if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    // try again
                    urlstr = conn.getHeaderField("Location"); // URL を上書き
                    // The redirect target is fetched on the next pass by GET with no params, so a
                    // POST that gets a 302 loses its form body; each redirect uses up one attempt.
                    paramstr = "";
                    method = 1; // リダイレクト先はGET
                    continue;
                } else if (statusCode >= 400) {
                    // The other 4xx and 5xx codes end the call at once, with no retry.
                    return -1;
                } else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return 1;
                }

                // responseBodyに通信結果入れる
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                // Lines are joined without their line breaks, so a multi-line body comes back as
                // one line.
                StringBuilder sb4 = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb4.append(line);
                }
                responseBody = sb4.toString();
                reader.close();
                reader = null;
                // break skips the remaining attempts, and the method then returns 0 with
                // responseBody set.
                break;
            } catch (ConnectTimeoutException e) {
                // Timeouts and the TLS, host-connect and unknown-host errors below end the call at
                // once, without retry. Any other Exception falls to the generic catch and starts
                // the next attempt.
                return -2;
            } catch (SocketTimeoutException e) {
                return -2;
            } catch (SSLException e) {
                return -1;
            } catch (HttpHostConnectException e) {
                return -1;
            } catch (UnknownHostException e) {
                return -1;
            } catch (Exception e) {
                // 再試行
            } catch (Throwable e) {
                // Errors that are not Exceptions propagate after the finally block has run.
                throw e;
            } finally {
                // The finally block runs on every pass, including continue and return, so each
                // attempt's stream, reader and connection are released before the next attempt.
                if (os != null) {
                    try {
                        os.close();
                        os = null;
                    } catch (Exception e) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (Exception e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }
        }

        // try againもしくは例外が発生した可能性がある
        return 0;
    }
}
