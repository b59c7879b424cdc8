/*
 * Downloads a font archive in the background and installs it, keeping a progress dialog in step.
 * onPreExecute registers the task as the downloader's progress listener and shows a cancelable
 * bar. doInBackground checks that the downloader is idle, the network is up and the fonts folder
 * exists, downloads to a temporary file and extracts it under the font's path. Progress reports
 * are relayed through publishProgress, switching the dialog to an installing or cancelling
 * message, and onPostExecute closes the dialog and hands the result to the fragment unless the
 * user cancelled.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.DownloadResult;
import jp.co.sydatra.base.ebook.util.Downloader;
import jp.co.sydatra.base.ebook.util.FontConfig;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.ProgressListener;
import jp.co.sydatra.base.ebook.util.StoragePaths;

final class DownloadTask extends AsyncTask<Object, Object, Object>
	implements ProgressListener
{
	/**
	 * Set by DownloadCancelListener; once true, the result is not passed to the fragment.
	 */
	boolean cancelled = false;
	/**
	 * Makes sure the cancelling dialog replaces the progress dialog only once.
	 */
	private boolean cancelRequested = false;
	Downloader downloader = new Downloader();
	private ProgressDialog progressDialog;
	private FontConfig request;
	final ViewerBottomMenuFragment fragment;

	public DownloadTask(ViewerBottomMenuFragment paramViewerBottomMenuFragment, FontConfig paramFontConfig)
	{
		this.fragment = paramViewerBottomMenuFragment;
		this.request = paramFontConfig;
	}

	@Override
	public final void onProgress(long paramLong1, long paramLong2)
	{
		Integer[] arrayOfInteger = new Integer[2];
		// Counts are narrowed to int because ProgressDialog works in int values.
		arrayOfInteger[0] = (int)paramLong1;
		arrayOfInteger[1] = (int)paramLong2;
		publishProgress(arrayOfInteger);
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		Downloader localDownloader = this.downloader;
		FontConfig localFontConfig = this.request;
		DownloadResult localDownloadResult;
		// A downloader already running yields ERROR_OTHER without starting a second download.
		if (localDownloader.running)
		{
			localDownloadResult = DownloadResult.ERROR_OTHER;
		}
		else
		{
			// Clears any earlier cancel request before the new download starts.
			localDownloader.cancelRequested = false;
			if (!NetworkUtil.isConnected())
			{
				localDownloadResult = DownloadResult.ERROR_NETWORK;
			}
			else
			{
				File localFile = StoragePaths.getFontsDir(localFontConfig.italic);
				if (localFile == null)
				{
					localDownloadResult = DownloadResult.ERROR_OTHER;
				}
				else
				{
					// download into a temporary file first, then install it under the real name
					String str1 = "temp-"+localFontConfig.getPath();
					File localFile1 = new File(localFile, str1);
					localDownloadResult = localDownloader.download(localFontConfig.familyName, localFile1.getPath());
					if (localDownloadResult == DownloadResult.SUCCESS)
					{
						// Extraction runs only after a successful download, and its result becomes
						// the task's result.
						localDownloadResult = Downloader.extractArchive(localFile, str1, localFontConfig.getPath());
					}
				}
			}
		}
		return localDownloadResult;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		DownloadResult localDownloadResult = (DownloadResult)obj;
		// Closes whichever dialog is current, which may be the installing or cancelling one.
		this.progressDialog.dismiss();
		if (!this.cancelled)
		{
			this.fragment.onFontDownloadFinished(localDownloadResult, this.request);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		this.downloader.progressListener = this;
		this.progressDialog = new ProgressDialog(this.fragment.getActivity());
		this.progressDialog.setCancelable(true);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
		// 1 is STYLE_HORIZONTAL; the max stays 0 until the first progress update sets it.
		this.progressDialog.setProgressStyle(1);
		this.progressDialog.setMax(0);
		this.progressDialog.setProgress(0);
		this.progressDialog.setMessage(this.fragment.getString(StringIds.viewer_download_downloading_format, new Object[] { this.request.filePath }));
		this.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object[] paramArrayOfObject)
	{
		Integer[] arrayOfInteger = (Integer[])paramArrayOfObject;
		int i = arrayOfInteger[0].intValue();
		int j = arrayOfInteger[1].intValue();
		// A positive count equal to the total means the download is complete, e.g. 2048 of 2048,
		// so the bar gives way to a non-cancelable spinner (style 0) with the installing message.
		if ((i > 0) && (i == j))
		{
			this.progressDialog.dismiss();
			this.progressDialog = new ProgressDialog(this.fragment.getActivity());
			this.progressDialog.setCancelable(false);
			this.progressDialog.setProgressStyle(0);
			this.progressDialog.setMessage(this.fragment.getString(StringIds.viewer_download_installing_format, new Object[] { this.request.filePath }));
			this.progressDialog.show();
		}
		else if ((!this.cancelRequested) && (this.downloader.cancelRequested) && (this.cancelled))
		{
			// Reached only on the first update after a cancel, when the downloader and task are
			// both flagged.
			this.cancelRequested = true;
			this.progressDialog.dismiss();
			this.progressDialog = new ProgressDialog(this.fragment.getActivity());
			this.progressDialog.setCancelable(false);
			this.progressDialog.setProgressStyle(0);
			this.progressDialog.setMessage(this.fragment.getString(StringIds.viewer_download_cancel));
			this.progressDialog.show();
		}
		else
		{
			this.progressDialog.setMax(j);
			this.progressDialog.setProgress(i);
		}
	}
}
