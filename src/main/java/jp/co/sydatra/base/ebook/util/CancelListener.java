/*
 * Tells the owner's callback onCancelled, if one is set, when the import dialog is cancelled
 * instead of answered with a button.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final ImportDialog owner;
	CancelListener(ImportDialog owner){
		this.owner = owner;
	}
	
	public final void onCancel(DialogInterface dialog) {
		if(this.owner.callback != null){
			this.owner.callback.onCancelled();
		}
	}
}
