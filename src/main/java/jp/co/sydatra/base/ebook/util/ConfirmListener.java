/*
 * Handles the OK button of the import dialog. It closes the dialog, reads the checked row
 * positions and starts an ImportTask with a non-cancelable spinner dialog; the task shows and
 * dismisses that dialog itself.
 */
package jp.co.sydatra.base.ebook.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import jp.co.sydatra.base.ebook.StringIds;

final class ConfirmListener implements DialogInterface.OnClickListener {
	final ImportDialog owner;
	final ListView listView;
	ConfirmListener(ImportDialog owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}	
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The adapter's list is the same object as owner.files, so these positions index the files
		// that ImportTask imports.
		SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
		ProgressDialog progressDialog = new ProgressDialog(owner.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(owner.context.getString(StringIds.import_progress_message));
		new ImportTask(owner, progressDialog, checkedItemPositions).execute();
	}
}
