/*
 * Reports the Cancel button to the owner's callback as onCancelled; closing the dialog is left to
 * AlertDialog's own button handling.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

final class NegativeListener implements DialogInterface.OnClickListener {
	final ImportDialog owner;
	NegativeListener(ImportDialog owner){
		this.owner = owner;
	}	
	
	public final void onClick(DialogInterface dialog, int which) {
		if(this.owner.callback != null){
			this.owner.callback.onCancelled();
		}
	}
}
