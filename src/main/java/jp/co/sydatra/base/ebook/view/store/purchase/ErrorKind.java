package jp.co.sydatra.base.ebook.view.store.purchase;

/**
 * 購入処理のどの段階で失敗したかを表すカテゴリ (StoreException.category).
 */
public enum ErrorKind {
    /** 購入予約. */
    RESERVE,
    /** 決済開始. */
    START_PAYMENT,
    /** 決済・認証の要求 (サーバーのステータスコードを持つ). */
    PAYMENT_REQUEST,
    /** 認証開始. */
    START_AUTH,
    /** 課金開始. */
    START_CHARGE,
    /** 購入結果の登録. */
    REGISTER_HISTORY,
    /** エラーコードから表示メッセージを作る失敗. */
    ERROR_CODE,
    /** その他. */
    OTHER
}
