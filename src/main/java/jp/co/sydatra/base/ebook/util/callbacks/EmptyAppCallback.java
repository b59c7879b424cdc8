/*
 * All three LoginResultListener methods have empty bodies. Any call a subclass does not override
 * drops its arguments, including the raw ArrayList of machines with its error code and the
 * AppControls object.
 */
package jp.co.sydatra.base.ebook.util.callbacks;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.net.app.LoginResultListener;

/**
 * ログイン・端末一覧・電子書籍APP設定情報の取得コールバックです。<br>
 * 内容は空のコールバックです。特定のコールバックのみを実装したい場合にこのクラスを継承します。
 */
public class EmptyAppCallback implements LoginResultListener {

	/**
	 * onStatus, onMachineList and onAppControls can all be overridden by subclasses.
	 */
	@Override
	public void onStatus(int nowStatus) {

	}

	@Override
	public void onMachineList(ArrayList listMachines, String errorCode) {

	}

	@Override
	public void onAppControls(AppControls appControls) {

	}

}
