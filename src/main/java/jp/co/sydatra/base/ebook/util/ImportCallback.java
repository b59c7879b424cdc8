/*
 * Reports how an import ended: onFinished with a success flag, or onCancelled.
 */
package jp.co.sydatra.base.ebook.util;

/**
 * インポート処理コールバック.
 */
public interface ImportCallback {
	void onFinished(boolean flag);
	void onCancelled();
}
