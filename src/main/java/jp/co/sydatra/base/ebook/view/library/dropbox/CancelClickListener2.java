/*
 * Cancels the upload whose id UploadListener last recorded in the fragment, using the uploader's
 * remote service interface when it is bound. The recorded id is then reset to -1.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.os.RemoteException;
import android.view.View;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.dropbox.DropboxUploaderClient;

final class CancelClickListener2 implements View.OnClickListener {

    final DropboxExportFragment fragment;
    CancelClickListener2(DropboxExportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        DropboxUploaderClient uploader =
            EbookApplication.getDropboxManager();
        int bookId = this.fragment.currentBookId;
        // remote is null until the service connection is established; the click then only clears
        // the id.
        if (uploader.remote != null) {
            try {
                uploader.remote.cancel(bookId);
            } catch (RemoteException e) {
            }
        }
        // Cleared even if the remote call failed, so a repeated click passes -1 unless another
        // upload event records an id first.
        this.fragment.currentBookId = -1;
    }
}
