/*
 * All three BookCallback methods have empty bodies. Unless overridden, onResult's request code and
 * command, onDetail's item id and login flag, and onSampleFiles' raw list and error details are
 * dropped.
 */
package jp.co.sydatra.base.ebook.util.callbacks;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.net.store.BookCallback;

/**
 * 書誌情報の取得コールバックです。<br>
 * 内容は空のコールバックです。特定のコールバックのみを実装したい場合にこのクラスを継承します。
 */
public class EmptyStoreCallback implements BookCallback {

	@Override
	public void onResult(int requestCode, String command) {

	}	
	@Override
	public void onDetail(String itemId, boolean isLogin) {

	}
	@Override
	public void onSampleFiles(ArrayList sampleFiles, int errorCode,
			String errorMsg) {

	}
}
