/*
 * Mutable holder passed between purchase steps and to TaskCallback. It carries success, purchase,
 * retry and confirmation flags, a result code, an error message, a result URL, and session and
 * order identifiers, all set directly.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import java.util.ArrayList;

/**
 * <pre>
 * 各処理における値の受け渡しを行います。
 * </pre>
 */
public final class ItemResult {

    public boolean success;
    public String resultCode;
    public String errorMessage;
    public String resultUrl;
    private ArrayList itemIds = null;
    public boolean purchased;
    /** 購入セッションID. */
    public String sessionId;
    /** オーダーNO. */
    public String orderNumber;
    /** 再試行できる失敗. */
    public boolean retry;
    /** 課金の前に利用者の確認が要る. */
    public boolean requiresConfirmation;
}
