/*
 * Single no-argument callback; Container registers it through setFinishListener, addListener and
 * removeListener.
 */
package jp.co.sydatra.ebook.core.view.container;

/**
 * コンテナからの通知を受け取るリスナ。
 */
public interface OnFinishListener {
    void onFinished();
}
