/*
 * Both DataListener methods are empty, so onFinished and every onResult value are ignored unless
 * overridden.
 */
package jp.co.sydatra.base.ebook.util.callbacks;

import jp.co.sydatra.base.ebook.hybookdb.DataListener;

/**
 * DB処理を非同期実行するためのコールバックです。<br>
 * 内容は空のコールバックです。特定のコールバックのみを実装したい場合にこのクラスを継承します。
 */
public class EmptyDbCallback implements DataListener {

	@Override
	public void onFinished() {

	}

	@Override
	public void onResult(Object result) {

	}
}
