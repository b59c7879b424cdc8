/*
 * Registers one cloud book in the background. onPreExecute shows a progress dialog; doInBackground
 * runs a sync and then registers the program at the given index; onPostExecute dismisses the
 * dialog and either removes that program from the owner or shows a failure dialog. AsyncTask runs
 * these steps in that order, and the progressDialog and registeredIndex fields depend on it.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.AsyncTask;
import android.os.Bundle;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybooksync.CloudSync;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.ProgressDialogFragment;

final class RegisterCloudBookTask extends AsyncTask {

	final CloudBookshelfFragment owner;

	private int registeredIndex;

	ProgressDialogFragment progressDialog;

	RegisterCloudBookTask(CloudBookshelfFragment owner) {
		this.owner = owner;
	}

	RegisterCloudBookTask(CloudBookshelfFragment owner, byte ignored) {
		this(owner);
	}

	private Boolean registerBook(Integer... params) {

		// Only the first parameter is used; it is kept so onPostExecute knows which program to
		// remove.
		registeredIndex = params[0];

		// A missing list or an out-of-range index fails without syncing and leads to the failure
		// dialog.
		if (owner.programs == null || registeredIndex < 0 || registeredIndex >= owner.programs.size()) {
			return Boolean.FALSE;
		}

		// Start sync and wait for it to finish.
		EbookApplication.getSyncManager().startSync();
		// Polls up to 60 times at 500 ms, about 30 seconds. Registration goes ahead whether or not
		// the sync has ended, and an interrupt only moves on to the next poll.
		for (int i = 0 ; i < 60 ; i++) {
			if (EbookApplication.getInstance().syncing != true) {
				break;
			}
			try {
				Thread.sleep(500);
			}
			catch (InterruptedException ignore) {
				// Continue.
			}
		}

		final ProgramDetail cloudBook = (ProgramDetail) owner.programs.get(registeredIndex);
		return new CloudSync().registBookFromCloud(cloudBook.getProgramId(), cloudBook.getSyncId());
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return registerBook((Integer[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean success = (Boolean)result;
		progressDialog.getDialog().dismiss();
		if (success.booleanValue()) {
			// The program is removed only after registration succeeded.
			owner.removeProgram(registeredIndex);
		}
		else {
			Bundle args = new Bundle();
			args.putInt("titleId", StringIds.library_menu_cloud_bookshelf);
			args.putInt("messageId", StringIds.library_cloud_fail_to_regist);
			new CommonDialogFragment().showWithType(
					owner.getActivity().getSupportFragmentManager(),
					1000, args, null);
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialogFragment.newInstance(
				owner.getString(StringIds.app_fullname),
				owner.getString(StringIds.library_cloud_progress_regist));
		progressDialog.show(
				owner.getActivity().getSupportFragmentManager(),
				"progress");
	}

}
