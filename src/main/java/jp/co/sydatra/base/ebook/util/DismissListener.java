/*
 * Only closes the dialog on a button press and leaves the owner's callback alone; ImportDialog
 * uses it for the no-files notice.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

/**
 * ダイアログを閉じるリスナー.
 */
final class DismissListener implements DialogInterface.OnClickListener {
	final ImportDialog owner;

	DismissListener(ImportDialog owner){
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
