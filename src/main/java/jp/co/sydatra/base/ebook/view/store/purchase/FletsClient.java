/*
 * Runs the FLETS purchase flow against the store service and a fixed account host. startPurchase
 * reserves the books to get a purchase session ID. It then starts the payment to get an order
 * number and a server-built request, posts that request, and then starts and posts authentication.
 * chargeAndPurchase later starts the charge, posts the settlement and registers the purchase
 * history; cancelPurchase registers a failed result instead. Each step writes the shared fields
 * resultCode, resultMessage and statusCode, and the next lines read them to decide whether to
 * throw a StoreException, so calls on one instance must not overlap. The public methods catch
 * StoreException and return it as an ItemResult with an error message.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * FLETS購入の支払い処理を行うロジック。
 */
public final class FletsClient {
    /**
     * Status text from the last payment, auth or settlement post. The public methods turn it into
     * the StoreException code with Integer.valueOf and fall back to 9999 when it is null or empty.
     */
    private String statusCode;
    /**
     * Code of the last step: 0 means success, 901 a polling timeout and 902 no network; any other
     * value is the parser's or server's code. Callers read it right after each step.
     */
    private int resultCode;
    private String resultMessage;

    /**
     * Clears code and message before a new request so an error left by an earlier step is not read
     * as this one's. statusCode is not cleared here.
     */
    private void resetResult() {
        resultCode = 0;
        resultMessage = "";
    }

    /**
     * ドメインからURLを作成
     */
    private static String accountUrl(final String path) {
        return "https://account.ebook.example" + path;
    }

    /**
     * サービスドメインからURLを作成
     */
    private static String serviceUrl(final String path, final String query) {
        return NetConfig.scheme + "://" + NetConfig.host + path + query;
    }

    /**
     * URLエンコードする
     */
    private static String urlEncode(final String string) {
        // Any exception from encoding is swallowed and leaves the empty string, so that parameter
        // is then sent as key= with no value.
        String temp = "";
        try {
            temp = URLEncoder.encode(string, "UTF-8");
        } catch (final Exception e) {
        }
        return temp;
    }

    /**
     * クエリパラメータを編集する
     */
    private static String intQueryParam(final String key, final int value, final boolean more) {
        // Sends value in decimal form, e.g. ("point=", 120, true) gives point=120&.
        return queryParam(key, String.valueOf(value), more);
    }

    /**
     * クエリパラメータを編集する
     */
    private static String queryParam(final String key, final String value, final boolean more) {
        // key must already end with '=' and value is appended as given, so callers encode it
        // first. more adds the & before the next pair, so the last pair of a body is built with
        // more=false.
        final StringBuilder builder = new StringBuilder();
        builder.append(key);
        builder.append(value);
        if (more) {
            builder.append("&");
        }
        return builder.toString();
    }

    /**
     * ログイン状態を確認する
     */
    private static int checkLogin2() {
        // Every caller here discards the returned status and carries on with its request.
        return new LoginService().checkLogin(false, null);
    }

    /**
     * アサーションID(認証変換用キー)を取得する
     */
    private static String getAssertionId2() {
        // Uses a new LoginService per call; a null result makes callers leave out the assertionId
        // pair.
        return new LoginService().getAssertionId();
    }

    /**
     * 購入開始(サービスへ予約)。ブックIDのリストから購入セッションIDを取得する
     */
    private String reserveItems(final String[] bookIds) {

        // null means failure. The empty string means the server answered with code 0 but sent no
        // ID, which still counts as reserved.
        String purchaseSessionId = null;
        boolean success = false;
        // Up to three attempts, each with a fresh request ID so the state polling below tracks
        // that attempt only.
        for (int i = 0; i < 3; i++) {
            try {
                String requestId = UUID.randomUUID().toString();

                // When offline, checkNetwork sets 902 and nothing is sent. purchaseSessionId stays
                // null, so the attempt goes on to polling.
                if (checkNetwork()) {
                    checkLogin2();
                    resetResult();

                    // パラメータを編集する
                    final StringBuilder builder = new StringBuilder();
                    // The result of this first call is discarded; the map is read again on the
                    // next line.
                    PrefsStore.getLoginCredentials();
                    builder.append(queryParam("bookwebId=",
                                    urlEncode((String) PrefsStore.getLoginCredentials().get("memberId")), true));
                    {
                        final String assertionId = getAssertionId2();
                        if (assertionId != null) {
                            builder.append(queryParam("assertionId=", urlEncode(assertionId),
                                    true));
                        }
                    }
                    StringBuilder tempBuilder = new StringBuilder();
                    // Null IDs are skipped and each kept ID adds its own pair, e.g. ["a", null,
                    // "b"] gives itemId=a&itemId=b&.
                    for (final String bookId : bookIds) {
                        if (bookId != null) {
                            tempBuilder.append(queryParam("itemId=", urlEncode(bookId), true));
                        }
                    }
                    if (tempBuilder.toString().length() > 0) {
                        builder.append(tempBuilder.toString());
                    }
                    // 合計金額0
                    builder.append(intQueryParam("totalPriceExcludingTax=", 0, true));
                    // 自動課金フラグ
                    builder.append(intQueryParam("iapFlag=", 0, true));
                    // 課金アカウント
                    builder.append(intQueryParam("accountType=", 0, true));

                    // requestId is the last pair, so it is built without a trailing &.
                    if (requestId != null) {
                        builder.append(queryParam("requestId=", urlEncode(requestId), false));
                    }
                    // リクエストする
                    final PurchaseSessionParser handler = new PurchaseSessionParser();
                    final StoreApi api = new StoreApi();
                    // A negative return is taken as a failed request: the parser's code and
                    // message are kept and the session ID stays null.
                    if (api.requestXml(handler, serviceUrl("/store/api",
                                    "?method=PurchaseService.reservePurchaseInBulk"),
                                    builder.toString(), 2) < 0) {
                        resultCode = handler.code;
                        resultMessage = handler.message;
                    } else {
                        resultCode = handler.code;
                        purchaseSessionId = handler.sessionId;
                        if (handler.message != null && handler.message.length() > 0) {
                            resultMessage = handler.message;
                        }
                        // A nonzero server code discards any returned ID. Code 0 without an ID
                        // becomes "" so the check below still ends the loop.
                        if (resultCode != 0) {
                            purchaseSessionId = null;
                        } else {
                            if (purchaseSessionId == null) {
                                purchaseSessionId = "";
                            }
                        }
                    }
                }
                // Any non-null ID ends the retries at once, skipping the polling.
                if (purchaseSessionId != null) {
                    break;
                }

                // Reached only when this attempt produced no session ID; asks the server for the
                // state of this attempt's requestId.
                TaskState reserveTaskState = pollRequestState(requestId, resultCode, resultMessage);

                // Only states 2 and 3 end the method. State 0 sets success, and state 1 matches no
                // case; in both cases the loop moves on to the next attempt.
                switch (reserveTaskState.state) {
                case 0:
                    // 正常終了
                    success = true;
                    break;
                case 2:
                    // タイムアウト
                    resultCode = 901;
                    resultMessage =
                            EbookApplication.getAppContext().getString(
                                    StringIds.network_noresponse);
                    return null;
                case 3:
                    // リトライしないエラー
                    resultCode = reserveTaskState.code;
                    resultMessage = reserveTaskState.message;
                    return null;
                }

                // The polled code and message become this attempt's result, so after the third
                // attempt the caller sees the last poll's error.
                resultCode = reserveTaskState.code;
                resultMessage = reserveTaskState.message;

            } catch (final Exception e) {
                // 例外発生時は中断する
                purchaseSessionId = null;
                // Any exception, including an interrupted poll sleep, stops the retries and
                // returns null.
                break;
            }

            if (success != true) {
                // 失敗時はnullを返す
                purchaseSessionId = null;
            }
        }
        // null after three attempts without an ID or after an exception.
        return purchaseSessionId;
    }

    /**
     * 購入結果を登録する (FLETS対応)
     */
    private ArrayList registerPurchaseHistory(String purchaseSessionId, boolean result,
            String requestId, String password) {

        // Login is checked once here, not on each attempt.
        checkLogin2();

        ArrayList bookStates = null;

        // Up to ten attempts with a 3-second pause after each failure, so the retries alone add up
        // to 30 seconds of waiting on top of the request times.
        for (int i = 0; i < 10; i++) {
            resetResult();

            // The first attempt uses the caller's requestId; each retry gets a fresh one.
            if (i > 0) {
                requestId = UUID.randomUUID().toString();
            }

            // パラメータを編集する
            final StringBuilder builder = new StringBuilder();
            PrefsStore.getLoginCredentials();
            builder.append(queryParam("bookwebId=",
                    urlEncode((String) PrefsStore.getLoginCredentials().get("memberId")), true));
            {
                final String assertionId = getAssertionId2();
                if (assertionId != null) {
                    builder.append(queryParam("assertionId=", urlEncode(assertionId), true));
                }
            }
            if (requestId != null) {
                builder.append(queryParam("requestId=", urlEncode(requestId), true));
            }
            if (purchaseSessionId != null) {
                builder.append(queryParam("purchaseSessionId=", urlEncode(purchaseSessionId), true));
            }
            // A null password leaves the pair out; otherwise it is sent URL-encoded.
            if (password != null) {
                builder.append(queryParam("password=", urlEncode(password), true));
            }
            // true is sent as 1 and false as 0.
            builder.append(intQueryParam("result=", result ? 1 : 0, true));
            // ver= is the last pair, so it has no trailing &.
            builder.append(queryParam("ver=", NetConfig.apiVersionFlets, false));
            // リクエスト
            final ItemIdListParser handler = new ItemIdListParser();
            final StoreApi api = new StoreApi();
            if (api.postXml(handler, serviceUrl("/auth/store/api",
                            "?method=PurchaseService.registerPurchaseHistoryFlets"),
                            builder.toString(), 80000) < 0) {
                // Failed request: keep its error and wait before the next attempt.
                resultCode = handler.code;
                resultMessage = handler.message;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            } else {
                resultCode = handler.code;
                if (handler.message != null && handler.message.length() > 0) {
                    resultMessage = handler.message;
                    DebugLog.logInfoTagged("FletsUtil", handler.message);
                }
                if (handler.itemIds != null) {
                    // trimToSize only shrinks the capacity; the same list is returned.
                    handler.itemIds.trimToSize();
                }
                // The list is kept even when the code is nonzero, so callers must also check
                // resultCode, as chargeAndPurchase does.
                bookStates = handler.itemIds;

                // Only code 0 stops the retries. Otherwise the caller gets the last attempt's
                // code, message and list.
                if (resultCode == 0) {
                    break;
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }
        }

        // null when no attempt got a successful response.
        return bookStates;
    }

    /**
     * リクエストの完了を待つ
     */
    private TaskState pollRequestState(final String requestId, int result, final String message)
            throws InterruptedException {
        // Polls RequestService.getState up to 30 times, 2 seconds apart. It maps the outcome to a
        // TaskState: 2 on timeout, 1 for server state 1 or a retryable code, 3 for codes 4, 5 and
        // 1, and 0 for code 0. result starts as the caller's code and is replaced by the server's
        // error code once the state is settled.
        boolean timeout = false;
        boolean isDone = false;
        TaskState handler = new TaskState();

        // エラーメッセージが存在する場合は書き換え
        if (message != null) {
            // The caller's message is the default. It is replaced only when the server reports
            // state 0.
            handler.message = message;
        }

        // 最大30回リクエストする
        for (int i = 0; i < 30; i++) {
            // オフライン
            if (NetworkUtil.isConnected() == false) {
            } else {
                // Each poll clears and then overwrites the shared resultCode and resultMessage.
                // Offline passes send nothing but still sleep and count toward the 30.
                resetResult();

                // パラメータを編集する
                final StringBuilder builder = new StringBuilder();
                // A null requestId is sent as an empty value; the ID is not URL-encoded here.
                builder.append(queryParam("requestId=", requestId == null ? "" : requestId, true));
                builder.append(queryParam("ver=", NetConfig.apiVersionFlets, false));
                // リクエストする
                final ProcessStatusParser parser = new ProcessStatusParser();
                final StoreApi api = new StoreApi();
                SessionState restartHandler = null;
                if (api.requestXml(parser, serviceUrl("/rest/api", "?method=RequestService.getState"),
                        builder.toString(), 1) < 0) {
                    // ネットワークエラー
                    resultCode = parser.code;
                    resultMessage = parser.message;
                } else {
                    resultCode = parser.code;
                    if (parser.message != null && parser.message.length() > 0) {
                        resultMessage = parser.message;
                    }
                    if (resultCode != 0) {
                        // 完全エラー
                    } else {
                        // Only a zero code gives a SessionState: requestStatus is its state,
                        // processStatus its error code and processMessage its message.
                        restartHandler = new SessionState();
                        restartHandler.stateCode = parser.requestStatus;
                        restartHandler.errorCode = parser.processStatus;
                        restartHandler.message = parser.processMessage;
                    }
                }

                // 状態コード0: 処理結果が確定
                if (restartHandler.stateCode == 0) {
                    // result now carries the server's error code into the mapping below.
                    handler.message = restartHandler.message;
                    result = restartHandler.errorCode;
                    break;
                }

                // 状態コード1
                if (restartHandler.stateCode == 1) {
                    // Server state 1 ends polling and maps to TaskState state 1, whatever the
                    // error code.
                    isDone = true;
                    break;
                }

            }

            // 2秒待機して、同じリクエストを行う
            Thread.sleep(2000);

            // Set only after the 30th pass's sleep. A state found in that pass breaks out first,
            // so it is not a timeout; 30 passes take at least 60 seconds.
            if (i + 1 == 30) {
                timeout = true;
            }
        }

        // 結果を状態に反映
        if (timeout) {
            // タイムアウト
            handler.state = 2;
        } else if (isDone) {
            handler.state = 1;
        } else {
            // Polling ended on state 0, so the server's code decides, e.g. 0 gives state 0, 10
            // re-logs in then gives 1, 4, 5 or 1 give 3, and 7 gives 1.
            handler.code = result;
            if (handler.code == 0) {
                // 正常
                handler.state = 0;
            } else {
                // 再ログインする
                if (handler.code == 10) {
                    // Logs in again with the stored loginId and password; the login result is not
                    // checked.
                    final HashMap<String, String> idMap = PrefsStore.getLoginCredentials();
                    final LoginService des = new LoginService();
                    des.login(idMap.get("loginId"), idMap.get("password"), false, null);
                }

                if (handler.code == 4) {
                    // リトライしないエラー
                    handler.state = 3;
                } else if (handler.code == 5 || handler.code == 1) {
                    handler.state = 3;
                } else {
                    // リトライするエラー
                    handler.state = 1;
                }
            }
        }

        return handler;
    }

    /**
     * 決済を要求する (FLETS)
     */
    private boolean requestPayment(final RequestData requestHandler) {
        // Posts the form held in RequestData: the params become the body and name is the target
        // URL.
        resetResult();

        if (checkNetwork() == false) {
            return false;
        }

        // リクエストする
        final PaymentResultParser handler = new PaymentResultParser();
        final StoreApi api = new StoreApi();

        // パラメータを編集
        final HashMap<String, String> params1 = requestHandler.params;
        final StringBuilder temp = new StringBuilder();
        // Each pair gets a trailing &, and the last one is cut below, e.g. {a=1, b=x y} gives
        // a=1&b=x+y in HashMap iteration order.
        for (final Map.Entry<String, String> entry : params1.entrySet()) {
            temp.append(entry.getKey() + "=" + urlEncode(entry.getValue()) + "&");
        }
        {
            final String pa = temp.toString();
            if (pa.endsWith("&")) {
                temp.deleteCharAt(pa.length() - 1);
            }
        }

        // 送信
        if (api.postXml(handler, requestHandler.name, temp.toString(), 30000) < 0) {
            resultCode = handler.code;
            // statusCode is set on both paths so startPurchase can build its error code from it.
            statusCode = handler.resultCode;
            return false;
        } else {
            resultCode = handler.code;
            statusCode = handler.resultCode;
            if (resultCode != 0) {
                // サーバーステータスコード(処理結果)
                DebugLog.logInfoTagged("FletsUtil", "request payment process failed.");
                return false;
            } else {
                // With a zero code, statusCode must be numeric text; Integer.valueOf throws
                // NumberFormatException otherwise.
                int status = Integer.valueOf(statusCode);
                if (status != 0) {
                    // サーバーステータスコード(処理結果)
                    DebugLog.logInfoTagged("FletsUtil", "request payment process failed.");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 認証を要求する (FLETS)
     */
    private boolean requestAuth(final RequestData requestHandler) {
        // Same form posting as requestPayment, for the RequestData returned by StartAuth.
        resetResult();

        if (checkNetwork() == false) {
            return false;
        }

        // リクエストする
        final PaymentResultParser handler = new PaymentResultParser();
        final StoreApi api = new StoreApi();

        // パラメータを編集
        final HashMap<String, String> params1 = requestHandler.params;
        final StringBuilder temp = new StringBuilder();
        for (final Map.Entry<String, String> entry : params1.entrySet()) {
            temp.append(entry.getKey() + "=" + urlEncode(entry.getValue()) + "&");
        }
        {
            final String pa = temp.toString();
            if (pa.endsWith("&")) {
                temp.deleteCharAt(pa.length() - 1);
            }
        }

        // 送信
        if (api.postXml(handler, requestHandler.name, temp.toString(), 30000) < 0) {
            resultCode = handler.code;
            statusCode = handler.resultCode;
            return false;
        } else {
            resultCode = handler.code;
            statusCode = handler.resultCode;
            if (resultCode != 0) {
                // サーバーステータスコード(処理結果)
                DebugLog.logInfoTagged("FletsUtil", "request auth process failed.");
                return false;
            } else {
                int status = Integer.valueOf(statusCode);
                if (status != 0) {
                    // サーバーステータスコード(処理結果)
                    DebugLog.logInfoTagged("FletsUtil", "request payment process failed.");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 決済の確定をする (FLETS)
     */
    private boolean definitePayment(final RequestData requestHandler) {
        // Same form posting as requestPayment, for the RequestData returned by StartCharge;
        // success confirms the payment.
        resetResult();

        if (checkNetwork() == false) {
            return false;
        }

        // リクエストする
        final PaymentResultParser handler = new PaymentResultParser();
        final StoreApi api = new StoreApi();

        // パラメータを編集
        final HashMap<String, String> params1 = requestHandler.params;
        final StringBuilder temp = new StringBuilder();
        for (final Map.Entry<String, String> entry : params1.entrySet()) {
            temp.append(entry.getKey() + "=" + urlEncode(entry.getValue()) + "&");
        }
        {
            final String pa = temp.toString();
            if (pa.endsWith("&")) {
                temp.deleteCharAt(pa.length() - 1);
            }
        }

        // 送信
        if (api.postXml(handler, requestHandler.name, temp.toString(), 30000) < 0) {
            resultCode = handler.code;
            statusCode = handler.resultCode;
            return false;
        } else {
            resultCode = handler.code;
            statusCode = handler.resultCode;
            if (resultCode != 0) {
                // サーバーステータスコード(処理結果)
                DebugLog.logInfoTagged("FletsUtil", "definite payment process failed.");
                return false;
            } else {
                int status = Integer.valueOf(statusCode);
                if (status != 0) {
                    // サーバーステータスコード(処理結果)
                    DebugLog.logInfoTagged("FletsUtil", "request payment process failed.");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * ネットワークをチェックする
     */
    private boolean checkNetwork() {
        // モバイルネットワーク, wifiにも接続していない場合
        if (NetworkUtil.isConnected() == false) {
            // Code 902 with the network error text. Callers that then skip their request report
            // this code in the StoreException they throw.
            resultCode = 902;
            resultMessage = EbookApplication.getAppContext().getString(StringIds.network_error);
            return false;
        }

        return true;
    }

    /**
     * エラーコードから表示するメッセージを作成する
     */
    private static String errorMessage(final int code) {
        String temp;
        // Each listed code picks its own string resource and formats the code into it, e.g. 2003
        // gives the flets_error_2003 text with 2003 filled in. 2026 is used unformatted, and 9999
        // or any unlisted code uses the flets_error_9999 text.
        switch (code) {
        case 2002:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2002), code);
            break;
        case 2003:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2003), code);
            break;
        case 2004:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2004), code);
            break;
        case 2005:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2005), code);
            break;
        case 2006:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2006), code);
            break;
        case 2007:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2007), code);
            break;
        case 2008:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2008), code);
            break;
        case 2013:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2013), code);
            break;
        case 2020:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2020), code);
            break;
        case 2023:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2023), code);
            break;
        case 2024:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2024), code);
            break;
        case 2025:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2025), code);
            break;
        case 2026:
            temp = EbookApplication.getAppContext().getString(StringIds.flets_error_2026);
            break;
        case 2027:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2027), code);
            break;
        case 2996:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2996), code);
            break;
        case 2997:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2997), code);
            break;
        case 2998:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2998), code);
            break;
        case 2999:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_2999), code);
            break;
        case 9001:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_9001), code);
            break;
        case 9002:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_9002), code);
            break;
        case 9901:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_9901), code);
            break;
        case 9999:
        default:
            temp = String.format(EbookApplication.getAppContext().getString(StringIds.flets_error_9999), code);
            break;
        }

        return temp;
    }

    /**
     * 購入処理をする (FLETS対応)
     */
    public final ItemResult startPurchase(final ArrayList<String> bookIds, final String maskId,
            final String token, final int billingMode, final int flowMode,
            String purchaseSessionId, final int point, final ArrayList<GiftCard> cardArray) {
        // A StoreException from any step is caught and returned as a failed ItemResult. On success
        // the result holds the order number and session ID needed by chargeAndPurchase.
        ItemResult handler = null;
        String orderNumber = null;

        try {
            // Clears cookies from any earlier flow before the first request.
            HttpClient2.clearCookies();

            // 購入セッションIDを取得する(SERVICEで予約する)
            if (purchaseSessionId != null && purchaseSessionId.length() == 0) {
                final String[] temp = new String[bookIds.size()];
                for (int k = 0; k < bookIds.size(); k++) {
                    temp[k] = bookIds.get(k);
                }
                // A null result aborts with RESERVE and the code and message reserveItems left in
                // the shared fields.
                purchaseSessionId = reserveItems(temp);
                if (purchaseSessionId == null) {
                    throw new StoreException(ErrorKind.RESERVE, resultCode, resultMessage);
                }
            }

            // オーダーNOを取得する(実決済の準備をする)
            {
                checkLogin2();
                resetResult();
                RequestData handler1 = null;

                // Offline, checkNetwork has already set 902; handler1 stays null, so START_PAYMENT
                // is thrown below.
                if (checkNetwork() == false) {
                } else {
                    // パラメータを編集する
                    final StringBuilder builder = new StringBuilder();
                    builder.append(queryParam("bookwebId=",
                                                urlEncode((String) PrefsStore.getLoginCredentials().get("memberId")), true));
                    {
                        final String assertionId = getAssertionId2();
                        if (assertionId != null) {
                            builder.append(queryParam("assertionId=", urlEncode(assertionId),
                                                        true));
                        }
                    }
                    if (purchaseSessionId != null) {
                        builder.append(queryParam("purchaseSessionId=",
                                                    urlEncode(purchaseSessionId), true));
                    }
                    builder.append(intQueryParam("areaType=", billingMode, true));
                    builder.append(intQueryParam("networkType=", flowMode, true));
                    // ポイント対応
                    if (point > 0) {
                        builder.append(intQueryParam("point=", point, true));
                    }
                    // ギフトカード対応(ギフトカードコード、ギフトカードPIN、消費ポイント)複数対応
                    if (cardArray != null) {
                        // Each card adds its number, PIN and points pairs in that order. A null
                        // number or PIN is left out, but points are always sent.
                        for (final GiftCard temp : cardArray) {
                            if (temp.cardNumber != null) {
                                builder.append(queryParam("giftCardNumber=", urlEncode(temp.cardNumber), true));
                            }
                            if (temp.pin != null) {
                                builder.append(queryParam("giftCardPin=", urlEncode(temp.pin), true));
                            }
                            builder.append(intQueryParam("giftCardPoints=", temp.point, true));
                        }
                    }
                    builder.append(queryParam("ver=", NetConfig.apiVersionFlets, false));
                    // リクエストする
                    final PaymentResultParser parser = new PaymentResultParser();
                    final StoreApi api = new StoreApi();
                    if (api.postXml(parser, serviceUrl(NetConfig.storeCommonPath,
                                    "?method=PurchaseService.startFletsPayment"), builder.toString(), 30000) < 0) {
                        resultCode = parser.code;
                        resultMessage = parser.message;
                    } else {
                        resultCode = parser.code;
                        handler1 = parser.result;
                        if (parser.message != null && parser.message.length() > 0) {
                            resultMessage = parser.message;
                            DebugLog.logInfoTagged("FletsUtil", parser.message);
                        }
                        // A nonzero code drops the returned request so the check below throws
                        // START_PAYMENT.
                        if (resultCode != 0) {
                            DebugLog.logInfoTagged("FletsUtil", "start payment process failed.");
                            handler1 = null;
                        }
                    }
                }

                if (handler1 == null) {
                    throw new StoreException(ErrorKind.START_PAYMENT, resultCode, resultMessage);
                }

                // 決済を要求する
                orderNumber = handler1.value;
                if (requestPayment(handler1) == false) {
                    // Without a status string, code 9999 selects the generic error text.
                    int temp = 9999;
                    if (statusCode != null && statusCode.length() > 0) {
                        temp = Integer.valueOf(statusCode);
                    }
                    throw new StoreException(ErrorKind.PAYMENT_REQUEST, temp, resultMessage);
                }
            }

            // 認証を開始する
            {
                // Authenticates the order at the account host with maskId and token. The
                // RequestData it returns is then posted by requestAuth.
                final String temp3 = orderNumber;
                checkLogin2();
                resetResult();
                RequestData handler1 = null;

                if (checkNetwork() == false) {
                } else {
                    // パラメータを編集する
                    final StringBuilder builder = new StringBuilder();
                    if (temp3 != null) {
                        builder.append(queryParam("orderNumber=", urlEncode(temp3), true));
                    }
                    builder.append(queryParam("loginId=", urlEncode(maskId), true));
                    if (token != null) {
                        // The token is sent as the password pair and is the last pair when
                        // present.
                        builder.append(queryParam("password=", urlEncode(token), false));
                    }
                    // リクエストする
                    final PaymentResultParser parser = new PaymentResultParser();
                    final StoreApi api = new StoreApi();
                    if (api.postXml(parser, accountUrl("/federation/bookstore/StartAuth"),
                            builder.toString(), 30000) < 0) {
                        resultCode = parser.code;
                        resultMessage = parser.message;
                    } else {
                        resultCode = parser.code;
                        handler1 = parser.result;
                        if (parser.message != null && parser.message.length() > 0) {
                            resultMessage = parser.message;
                            DebugLog.logInfoTagged("FletsUtil", parser.message);
                        }
                        if (resultCode != 0) {
                            DebugLog.logInfoTagged("FletsUtil", "start auth process failed.");
                            handler1 = null;
                        }
                    }
                }

                if (handler1 == null) {
                    throw new StoreException(ErrorKind.START_AUTH, resultCode, resultMessage);
                }

                // 認証を要求する
                if (requestAuth(handler1) == false) {
                    int temp = 9999;
                    if (statusCode != null && statusCode.length() > 0) {
                        temp = Integer.valueOf(statusCode);
                    }
                    // Auth failures use the PAYMENT_REQUEST kind, so their code is turned into
                    // text by errorMessage.
                    throw new StoreException(ErrorKind.PAYMENT_REQUEST, temp, resultMessage);
                }
            }

        } catch (final StoreException e) {
            handler = new ItemResult();
            handler.success = false;
            handler.sessionId = purchaseSessionId;
            // RESERVE and the two start steps use the exception's own description. PAYMENT_REQUEST
            // and OTHER turn the code into text, and code 2026 also marks the result as retryable.
            switch (e.category) {
            case RESERVE:
            case START_PAYMENT:
            case START_AUTH:
                handler.errorMessage = e.getDescription();
                break;

            case PAYMENT_REQUEST:
            case OTHER:
                final int code = e.code;
                handler.errorMessage = errorMessage(code);
                if (code == 2026) {
                    handler.retry = true;
                }
                break;
            }
            // Once a non-empty session exists, a failed result is registered with the stored
            // password. The outcome of that call is ignored and the original error is returned.
            if (purchaseSessionId != null && purchaseSessionId.length() > 0) {
                // 失敗の旨を通知する
                final HashMap<String, String> idMap = PrefsStore.getLoginCredentials();
                registerPurchaseHistory(purchaseSessionId, false, UUID.randomUUID()
                        .toString(), idMap.get("password"));
            }
            return handler;
        }
        // Success here means payment and auth were requested; chargeAndPurchase finishes the
        // purchase with the returned order number and session ID.
        handler = new ItemResult();
        handler.orderNumber = orderNumber;
        handler.success = true;
        // The charge itself waits for the user's confirmation.
        handler.requiresConfirmation = true;
        handler.sessionId = purchaseSessionId;
        return handler;
    }

    /**
     * 購入をキャンセルする (FLETS対応)
     */
    public final ItemResult cancelPurchase(final String sessionId, final String password) {
        // Used for the first registration attempt; retries inside registerPurchaseHistory make
        // their own IDs.
        final String requestId = UUID.randomUUID().toString();

        ItemResult handler = null;
        try {
            registerPurchaseHistory(sessionId, false, requestId, password);
            // Success is judged by resultCode alone; the returned list is not used.
            if (resultCode != 0) {
                throw new StoreException(ErrorKind.REGISTER_HISTORY, resultCode, resultMessage);
            }
        } catch (final StoreException e) {
            handler = new ItemResult();
            handler.success = false;
            handler.errorMessage = e.getDescription();
            return handler;
        }
        // HttpClientの設定を初期化
        HttpClient2.clearCookies();
        handler = new ItemResult();
        handler.success = true;
        return handler;
    }

    /**
     * 課金を開始して決済を確定し、購入結果を登録する (FLETS対応)
     */
    public final ItemResult chargeAndPurchase(final String purchaseSessionId, final String orderNumber,
            final String password) {
        // Shared by the success registration and, on failure, the failed-result registration.
        final String requestId = UUID.randomUUID().toString();

        RequestData requestHandler = null;
        ItemResult handler = new ItemResult();
        // Starts as success and is set to false only in the catch.
        handler.success = true;

        try {
            checkLogin2();
            resetResult();

            if (checkNetwork() == false) {
            } else {
                // パラメータを編集する
                final StringBuilder builder = new StringBuilder();
                if (orderNumber != null) {
                    builder.append(queryParam("orderNumber=", urlEncode(orderNumber), true));
                }
                // consentFlag=1 is the last pair, so it has no trailing &.
                builder.append(intQueryParam("consentFlag=", 1, false));
                // リクエストする
                final PaymentResultParser parser = new PaymentResultParser();
                final StoreApi api = new StoreApi();
                // StartCharge returns the RequestData that definitePayment then posts.
                if (api.postXml(parser, accountUrl("/federation/bookstore/StartCharge"), builder.toString(), 30000) < 0) {
                    resultCode = parser.code;
                    resultMessage = parser.message;
                } else {
                    resultCode = parser.code;
                    requestHandler = parser.result;

                    // サーバーステータスコード(処理結果)
                    if (parser.message != null && parser.message.length() > 0) {
                        resultMessage = parser.message;
                        DebugLog.logInfoTagged("FletsUtil", parser.message);
                    }
                    if (resultCode != 0) {
                        DebugLog.logInfoTagged("FletsUtil", "start charge process failed.");
                        requestHandler = null;
                    }
                }
            }

            if (requestHandler == null) {
                throw new StoreException(ErrorKind.START_CHARGE, resultCode, resultMessage);
            }

            if (definitePayment(requestHandler) == false) {
                int temp = 9999;
                if (statusCode != null && statusCode.length() > 0) {
                    temp = Integer.valueOf(statusCode);
                }
                throw new StoreException(ErrorKind.PAYMENT_REQUEST, temp, resultMessage);
            }

            // Registration counts only when it returns a list and ends with code 0.
            final ArrayList state = registerPurchaseHistory(purchaseSessionId, true,
                    requestId, password);
            if (state == null || resultCode != 0) {
                throw new StoreException(ErrorKind.REGISTER_HISTORY, resultCode, resultMessage);
            }

        } catch (final StoreException e) {
            // Every failure is reported unpaid.
            handler.success = false;
            // START_CHARGE and ERROR_CODE failures also register a failed result; a
            // REGISTER_HISTORY failure does not. Any other kind, such as PAYMENT_REQUEST, leaves
            // errorMessage unset.
            if (e.category == ErrorKind.START_CHARGE) {
                handler.errorMessage = e.getDescription();
                // エラー発生時もセッションを解除
                registerPurchaseHistory(purchaseSessionId, false, requestId, password);
                return handler;
            } else if (e.category == ErrorKind.ERROR_CODE) {
                handler.errorMessage = errorMessage(e.code);
                registerPurchaseHistory(purchaseSessionId, false, requestId, password);
                return handler;
            } else if (e.category == ErrorKind.REGISTER_HISTORY) {
                handler.errorMessage = e.getDescription();
            }
            return handler;
        } finally {
            // HttpClientの設定を初期化
            HttpClient2.clearCookies();
        }
        // Reached only when every step succeeded; the finally block clears cookies on this and
        // every other exit.
        return handler;
    }
}
