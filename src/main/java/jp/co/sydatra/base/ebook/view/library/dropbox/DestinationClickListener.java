/*
 * Opens the Dropbox folder picker used to choose the upload destination. The picker is created on
 * the first click and reused after that.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.Gravity;
import android.view.View;

/**
 * アップロード先選択ボタンのハンドラ
 */
final class DestinationClickListener implements View.OnClickListener {

    final DropboxExportFragment fragment;

    DestinationClickListener(DropboxExportFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * onClick.
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (this.fragment.popup == null) {
            this.fragment.popup = new DropboxSelectPopup(this.fragment.getActivity());
            // The fragment receives the chosen folder through onFolderChosen or an error message
            // through onFolderFailed.
            this.fragment.popup.listener = this.fragment;
        }
        DropboxSelectPopup popup = this.fragment.popup;
        View view = this.fragment.getView();
        // The picker opens the folder currently shown as the destination, so it starts where the
        // last choice left it; at first this is the root separator.
        popup.openFolder(this.fragment.destinationText.getText().toString());
        // Shown centered over the fragment's root view.
        popup.window.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
