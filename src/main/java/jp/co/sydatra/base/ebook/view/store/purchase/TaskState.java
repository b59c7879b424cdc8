package jp.co.sydatra.base.ebook.view.store.purchase;

/**
 * リクエスト完了待ちの結果.
 * state: 0 正常終了, 1 リトライするエラー, 2 タイムアウト, 3 リトライしないエラー.
 */
final class TaskState {
    int state;
    int code;
    String message;
}
