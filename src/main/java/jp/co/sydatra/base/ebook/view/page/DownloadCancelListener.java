/*
 * On cancel of the download progress dialog, flags the downloader and task as cancelled and has
 * the fragment report the canceled font download.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.DialogInterface;

final class DownloadCancelListener
implements DialogInterface.OnCancelListener
{
	final DownloadTask task;

	DownloadCancelListener(DownloadTask paramDownloadTask)
	{
		this.task = paramDownloadTask;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface)
	{
		this.task.downloader.cancelRequested = true;
		this.task.cancelled = true;
		this.task.fragment.showFontDownloadCanceled();
	}
}
