/*
 * Shows a browsable list of a remote folder's contents for importing books. The current folder
 * lives in the directory field, which the click listeners change before calling loadDirectory.
 * That call updates the label and starts DropboxItemLoadTask, whose result is expected back
 * through onMetadataLoaded to fill the list or show an error dialog. The folder is saved in the
 * instance state, and the fragment is retained across configuration changes.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import com.a.a.e;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

public class DropboxImportFragment extends Fragment {

	ListView listView;

	private TextView directoryView;

	/**
	 * The folder path being shown. It starts at the root separator and is changed directly by
	 * DirectoryUpListener and ItemClickListener.
	 */
	String directory;

	public DropboxImportFragment() {
		super();
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		directoryView = (TextView) getView().findViewById(ViewIds.library_dropbox_list_directory);
		// The directory label doubles as the up button.
		getView().findViewById(ViewIds.library_dropbox_list_directory).setOnClickListener(new DirectoryUpListener(this));
		listView = (ListView) getView().findViewById(ViewIds.library_dropbox_list_contents_import);
		listView.setOnItemClickListener(new ItemClickListener(this));
		// A restored state brings back the last folder; otherwise the list opens at the root.
		if (savedInstanceState != null) {
			directory = savedInstanceState.getString("directory");
		} else {
			directory = File.separator;
		}
		loadDirectory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.library_dropbox_import, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("directory", directory);
	}

	final void loadDirectory() {
		directoryView.setText(directory);
		new DropboxItemLoadTask(this).execute();
	}

	// 読み込んだフォルダの内容を一覧に表示する。取得できなければエラーを表示
	final void onMetadataLoaded(e metadata) {
		// Results that arrive after the activity is gone or finishing are dropped, since the
		// adapter and the dialogs are built from the activity.
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (metadata != null) {
				listView.setAdapter(new DropboxAdapter(getActivity(), metadata.o));
			} else if (!EbookApplication.getInstance().isDropboxLinked()) {
				showMessage(getString(StringIds.library_dropbox_error_unlinked));
			} else {
				showMessage(getString(StringIds.library_dropbox_error_metadata));
			}
		}
	}

	final void showMessage(String message) {
		Bundle args = new Bundle();
		args.putString("message", message);
		new CommonDialogFragment().showWithType(getFragmentManager(), 1000, args, null);
	}

}
