/*
 * Listener for the tasks: check reports through onError, execute through onComplete, and
 * preprocess through onSuccess.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

/**
 * <pre>
 * タスク関連
 * </pre>
 */
public interface TaskCallback {

    void onComplete(ItemResult result);

    void onError(int code);

    void onStart();

    void onSuccess(ItemResult result);
}
