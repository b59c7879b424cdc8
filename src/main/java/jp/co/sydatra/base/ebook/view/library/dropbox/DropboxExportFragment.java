/*
 * Screen for exporting downloaded books to Dropbox: it lists eligible books, lets the user pick a
 * destination folder and tick books, starts their uploads and shows progress for the running one.
 * onActivityCreated looks up the views, wires the destination, upload and cancel buttons, and
 * requests the book list, which BookListCallback turns into the adapter. onResume binds the upload
 * service when needed and registers an UploadListener with the shared uploader; onPause
 * unregisters it. Progress and errors therefore reach this screen only while it is resumed. The
 * package-visible fields hold the state that the listener classes read and write.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.a.a.e;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.dropbox.ClientConnection;
import jp.co.sydatra.base.ebook.dropbox.DropboxUploadService;
import jp.co.sydatra.base.ebook.dropbox.DropboxUploaderClient;
import jp.co.sydatra.base.ebook.dropbox.UploadEventListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;

/**
 * Dropboxアップロードフラグメント クラス
 */
public class DropboxExportFragment extends Fragment implements DropboxSelectListener {

    //アップロード中断ボタン押下時に使用する
    int currentBookId = -1;

    /**
     * Created on the first destination click and kept for later clicks; UploadListener clears its
     * cache after each finished upload.
     */
    DropboxSelectPopup popup;
    /**
     * Set by BookListCallback; null until the first list result arrives.
     */
    BookAdapter adapter;
    /**
     * A single instance, so onPause removes exactly the object that onResume added.
     */
    private final UploadEventListener listener = new UploadListener(this);
    ListView contentsList;
    TextView destinationText;
    View progressLayout;
    TextView exportingTitle;
    ProgressBar exportingProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from the container are applied.
        return inflater.inflate(LayoutIds.library_dropbox_export, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        destinationText = (TextView) getView().findViewById(ViewIds.library_dropbox_list_text_destination);
        // The destination starts at the root folder, shown as the platform file separator.
        destinationText.setText(File.separator);
        progressLayout = getView().findViewById(ViewIds.library_dropbox_list_layout_progress);
        // Progress stays hidden until UploadListener reports a start or progress event.
        progressLayout.setVisibility(View.GONE);
        exportingTitle = (TextView) getView().findViewById(ViewIds.library_dropbox_list_exporting_title);
        exportingProgress = (ProgressBar) getView().findViewById(ViewIds.library_dropbox_list_exporting_progress);
        contentsList = (ListView) getView().findViewById(ViewIds.library_dropbox_list_contents_export);
        // Rows don't take focus, so the list itself handles item clicks and checks.
        contentsList.setItemsCanFocus(false);

        //アップロード先選択ボタンのハンドラ
        getView().findViewById(ViewIds.library_dropbox_list_button_destination)
            .setOnClickListener(new DestinationClickListener(this));
        //アップロードボタンのハンドラ
        getView().findViewById(ViewIds.library_dropbox_list_button_upload)
            .setOnClickListener(new UploadClickListener(this));
        //キャンセルボタンのハンドラ
        ((Button) getView().findViewById(ViewIds.library_dropbox_list_button_upload_cancel))
            .setOnClickListener(new CancelClickListener2(this));

        // Requested only after all views exist, because the callback writes to contentsList and to
        // the empty-message view.
        loadNoLinkBooks();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal, the shared uploader would keep calling into this fragment's views
        // after it leaves the screen.
        EbookApplication.getDropboxManager().callbacks.remove(this.listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        final DropboxUploaderClient uploader = EbookApplication.getDropboxManager();
        // The upload service is bound once; logout unbinds it and clears the connection.
        if (uploader.connection == null) {
            final ComponentName service = new ComponentName(getActivity(), DropboxUploadService.class);
            uploader.connection = new ClientConnection(uploader, service);
            getActivity().getApplicationContext().bindService(new Intent().setComponent(service), uploader.connection, Context.BIND_AUTO_CREATE);
        }
        // Re-added on each resume after onPause removed it.
        uploader.callbacks.add(this.listener);
    }

    final void loadNoLinkBooks() {
        // The result arrives through BookListCallback.notifyFinished. This is also called after
        // uploads are queued and after each finished upload.
        new NativeMethod4Library().getNoLinkBooks(new BookListCallback(this));
    }

    final void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFolderChosen(e entry) {
        // The text set here is what UploadClickListener later sends as the destination and what
        // the picker reopens next time.
        destinationText.setText(entry.g);
    }

    @Override
    public final void onFolderFailed(String msg) {
        showToast(msg);
    }
}
