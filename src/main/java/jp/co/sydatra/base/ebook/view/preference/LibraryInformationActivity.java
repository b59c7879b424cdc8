/*
 * Shows library statistics. onCreate fetches a PreferenceLibraryInformation from the native
 * wrapper and writes the bought, imported, preinstalled and total counts, each followed by a
 * localized unit string. The size view shows a loading text while getBooksFileSizeAll reports back
 * through LibrarySizeCallback. Both the information object and the native wrapper are static, so
 * all instances share them, and the information object is replaced on every onCreate. A reset
 * click listener on the size view is attached only for one app name, on a host starting with
 * "stg-", when login credentials exist.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.PreferenceLibraryInformation;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LibraryInformationActivity extends Activity {
	private static PreferenceLibraryInformation libraryInformation;
	private static NativeMethod4Library nativeLibrary = new NativeMethod4Library();

	/*
	 * バイト数をMB/GB表記の文字列に変換
	 */
	static String formatFileSize(long size) {
		// Integer division gives whole KiB first, then float MiB. For example, 1610612736 bytes
		// gives 1536.0, which is above 1024, so the result is "1.50GB". Exactly 1024 MB stays as
		// "1024.00MB".
		float megaBytes = size / 1024L / 1024.0F;
		return megaBytes > 1024.0F ? String.format("%.02fGB", Float.valueOf(megaBytes / 1024.0F))
				: String.format("%.02fMB", Float.valueOf(megaBytes));
	}

	/*
	 * リモートデータ削除
	 */
	static boolean deleteAllRemoteData() {
		// Starts true and is only ever cleared. Any request that throws, has no response, or
		// returns a status other than 200 makes the whole result false. The loop still sends every
		// remaining request.
		boolean ret = true;
		HttpClient client = new DefaultHttpClient();
		String[] methods = new String[] {
				"http://stg-ebooks.bookstore.example/library/api?method=DevSyncService.deleteAllShelf&bookwebId=",
				"http://stg-ebooks.bookstore.example/library/api?method=DevSyncService.deleteAllBook&bookwebId=",
				"http://stg-ebooks.bookstore.example/library/api?method=DevSyncService.deleteAllBookmark&bookwebId=",
				"http://stg-ebooks.bookstore.example/library/api?method=DevSyncService.deleteAllAnnotation&bookwebId=", };
		for (String method : methods) {
			HttpResponse response;
			// The member id from PrefsStore is appended to each endpoint as the final query value.
			HttpGet request = new HttpGet(method + PrefsStore.getMemberId());
			response = null;
			try {
				response = client.execute(request);
				if (response.getEntity() != null) {
					// Consuming the entity releases the connection, so the same client can run the
					// next request.
					response.getEntity().consumeContent();
				}
			} catch (ClientProtocolException e) {
				ret = false;
			} catch (IOException e) {
				ret = false;
			}
			if (response == null || response.getStatusLine().getStatusCode() != 200) {
				ret = false;
			}
		}
		// Shut down once after all requests, closing the connections the client pooled.
		client.getConnectionManager().shutdown();

		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.preference_library_information);

		libraryInformation = (PreferenceLibraryInformation) nativeLibrary.getPreferenceLibraryInformation(null);

		Resources resources = EbookApplication.getAppContext().getResources();
		String countText = resources.getString(StringIds.library_information_books);

		((TextView) findViewById(ViewIds.bought_book_count)).setText(libraryInformation.getBougtBookCount() + countText);

		((TextView) findViewById(ViewIds.imported_book_count)).setText(libraryInformation.getImportedBookCount() + countText);

		((TextView) findViewById(ViewIds.preinstalled_book_count)).setText(libraryInformation.getPreinstalledBookCount()
                + countText);

		((TextView) findViewById(ViewIds.total_ebook_size)).setText(libraryInformation.getTotalBookCount() + countText);
		TextView lbrarybooksize = ((TextView) findViewById(ViewIds.library_book_size));
		// Placeholder text shown until LibrarySizeCallback supplies the total size.
		lbrarybooksize.setText(StringIds.library_information_loading);

		nativeLibrary.getBooksFileSizeAll(new LibrarySizeCallback(this));

		if (NetConfig.appName.equals("Kinoppy") && NetConfig.host.startsWith("stg-") && PrefsStore.hasLoginCredentials()) {
			lbrarybooksize.setOnClickListener(new LibraryResetClickListener(this));
		}

        // The imported-books row and its border are hidden only when both import options are off.
        if (!AppConfig.importEnabled && !AppConfig.externalImportEnabled) {
            findViewById(ViewIds.border_imported).setVisibility((View.GONE));
            findViewById(ViewIds.layout_imported).setVisibility((View.GONE));
        }
	}
}
