/*
 * Receives the outcomes that CommonDialogFragment relays: either a click with its index or button
 * constant, or a cancellation.
 */
package jp.co.sydatra.base.ebook.view;

public interface DialogCallback {
    /**
     * ダイアログのボタンまたは項目が選択されたときに呼ばれる
     */
    public void onDialogButtonClicked(CommonDialogFragment dialog, int which);

    /**
     * ダイアログがキャンセルされたときに呼ばれる
     */
    public void onDialogCancelled();
}
