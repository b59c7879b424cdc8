/*
 * Downloads a book sample into the caches directory and opens it in ViewerActivity. onCreate stops
 * with an error dialog when offline. With a URI extra it starts the download at once; otherwise it
 * shows a non-cancellable progress dialog and asks BookService for the sample file URLs through
 * SampleDownloadCallback. startSampleDownload names the local file, deletes earlier samples,
 * creates an empty file and hands its path to SampleDownloadTask. The static helpers forward to an
 * instance for other classes in the package.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

/**
 * サンプルファイルをダウンロードする共通インテントです。<br>
 * サンプル（書籍）の取得とダウンロードを行います。
 */
public class SampleActivity extends Activity {

	/**
	 * DLしたサンプルファイル
	 */
	File sampleFile;
	
	/**
	 * サンプルファイルダウンロードスレッド
	 */
	private SampleDownloadTask downloadTask;			
	
	/**
	 * 端末種別の文字列を返します（タブレットの場合は "androidtab"）。
	 */
	static String getPlatformName() {
		return DeviceType.isTablet() ? "androidtab" : "android";
	}
	
	/**
	 * サンプルファイル削除<br>
	 * @param dir ファイルDIR
	 */
	private static void deleteSampleFiles(File dir) {
		
		// A path that is not a directory is ignored. Inside the directory every file whose name
		// starts with sample_ is deleted, not only the one about to be written, so samples from
		// earlier downloads do not accumulate.
		if (dir.isDirectory()) {
			for (File f : dir.listFiles()) {
				if (f.getName().startsWith("sample_"))
					f.delete();
			}
		}
	}
	
	/**
	 * エラーダイアログを表示する
	 */
	private void showErrorDialog(String string) {
	
		new AlertDialog.Builder(this)
			.setMessage(string)
			.setPositiveButton(StringIds.ok, new FinishOnClickListener(this))
			.create().show();
	}
	
	/**
	 * サンプルファイルダウンロードを開始
	 * @param uri ファイルURL
	 * @param itemId itemId
	 * @param ext 拡張子
	 */
	final void startSampleDownload(String uri, String itemId, String ext) {
		
		try {
			// The default local name is the URI's last path segment, e.g. a URI ending in
			// /books/abc.zip gives abc.zip.
			String fileName = new File(uri).getName();
			if (ext != null && !ext.isEmpty()) {
				// With an extension the name becomes itemId plus that extension, with omf1 mapped
				// to epub: itemId 123 and ext omf1 give 123.epub. getName() drops any directory
				// part of the result.
				fileName = new File(itemId + "." + (ext.equals("omf1") ? "epub" : ext)).getName();
			}
			
			// This prefix is what deleteSampleFiles matches, e.g. sample_123.epub or
			// sample_abc.zip.
			fileName = "sample_" + fileName;
			File dir = StoragePaths.getCachesDir();
			
			// サンプルファイルの準備
			sampleFile = new File(dir, fileName);
			
			// Deleting must come before createNewFile; in the other order the freshly created file
			// would be removed too.
			deleteSampleFiles(dir);		// 同名のファイルがあっても削除する
			
			sampleFile.createNewFile();
			
		} catch (IOException e) {
			// An IOException while preparing the file ends the attempt with an error dialog, and
			// no download task is created.
			showErrorDialog(getString(StringIds.sample_error));
			return;
		}
		
		// download開始
		downloadTask = new SampleDownloadTask(this);
		// Task arguments in order: source URI, absolute local path of the empty file, item id.
		downloadTask.execute(uri, sampleFile.getAbsolutePath(), itemId);
	}
	
	/**
	 * エラーダイアログを表示します。
	 */
	static void showError(SampleActivity activity, String message) {
		activity.showErrorDialog(message);
	}
	
	/**
	 * 拡張子指定なしでサンプルファイルダウンロードを開始します。
	 */
	static void startDownload(SampleActivity activity, String uri, String itemId) {
		// A null extension keeps the name taken from the URI.
		activity.startSampleDownload(uri, itemId, null);
	}
	
	/**
	 * ダウンロードしたサンプルファイルをビューアで開き、このアクティビティを終了します。
	 */
	static void openViewer(SampleActivity activity) {
		Intent intent = new Intent(activity, ViewerActivity.class);
		// sampleFile must already be set by startSampleDownload; the viewer receives a file URI
		// for it, and this activity finishes afterwards.
		intent.setData(Uri.fromFile(activity.sampleFile));
		activity.startActivity(intent);
		activity.finish();
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 初期処理
		if (!NetworkUtil.isConnected()) {
			// Returns before any extras are read, so no lookup or download starts while offline.
			showErrorDialog(getString(StringIds.error_network));
			return;
		}
			
		Intent intent = getIntent();
		String uri = intent.getStringExtra("URI");
		String itemId = intent.getStringExtra("itemId");
		String ext = intent.getStringExtra("extended");
		
		if (uri != null) {
			// URLが指定されている場合は直接ダウンロード
			startSampleDownload(uri, itemId, ext);
			
		} else {

			// URL未指定の場合、サンプルファイルのURLを取得しなければならない
			String programId = intent.getStringExtra("programId");
			// The same itemId extra, read again and used here as the sample id for the URL lookup.
			String sampleId = intent.getStringExtra("itemId");
			
			ProgressDialog pd = new ProgressDialog(this);
			// Non-cancellable, so the wait cannot be dismissed with back. The dialog is passed to
			// SampleDownloadCallback together with the sample id.
			pd.setCancelable(false);
			pd.setMessage(getString(StringIds.process_wait));
			pd.show();
			
			BookService service = new BookService();
			service.getSampleFileUrlList(programId, sampleId, 
					new SampleDownloadCallback(this, pd, sampleId));
		}
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		if (downloadTask != null) {
			// Only when a download was started: the task's progress dialog is dismissed before the
			// activity is destroyed.
			downloadTask.progressDialog.dismiss();
		}
		
		super.onDestroy();
	}	

}
