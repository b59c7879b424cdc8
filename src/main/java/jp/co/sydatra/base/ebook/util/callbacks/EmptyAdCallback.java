/*
 * Both ResultListener methods have empty bodies, so a subclass that overrides only one leaves the
 * other call with no effect.
 */
package jp.co.sydatra.base.ebook.util.callbacks;

import jp.co.sydatra.base.ebook.net.app.ResultListener;

/**
 * 広告の詳細情報取得のコールバックです。<br>
 * 内容は空のコールバックです。特定のコールバックのみを実装したい場合にこのクラスを継承します。
 */
public class EmptyAdCallback implements ResultListener {

	@Override
	public void onResult(boolean result) {

	}

	@Override
	public void onResultWithMessage(boolean result, String message) {

	}

}
