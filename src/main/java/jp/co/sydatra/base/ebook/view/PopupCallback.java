package jp.co.sydatra.base.ebook.view;

/**
 * ポップアップが消された場合に通知を受け取るリスナーです。
 */
public interface PopupCallback {

	/**
	 * 確認されます。
	 */
	public void onConfirm();

	/**
	 * キャンセルされます。
	 */
	public void onCancel();
}
