package jp.co.sydatra.base.ebook.view;

/**
 * 登録端末選択ダイアログコールバックインターフェイス<br>
 * 
 */
public interface MachineSelectCallback {
	/**
	 * 成功時
	 */
	void onSuccess();
	/**
	 * 失敗時
	 */
	void onFailure();
	/**
	 *  キャンセル時
	 */
	void onCancel();

}
