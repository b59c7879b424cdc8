package jp.co.sydatra.base.ebook.view.store.purchase;

/**
 * RequestService.getState の応答 1 回分.
 * stateCode: 0 処理結果が確定, 1 処理中.
 */
final class SessionState {
    int stateCode;
    int errorCode;
    String message;
}
