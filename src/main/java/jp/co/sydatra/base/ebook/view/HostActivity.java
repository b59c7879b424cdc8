package jp.co.sydatra.base.ebook.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.StringIds;

/**
 * An activity that hosts the app's screens and closes when its task is done.
 */
public class HostActivity extends Activity {

	/**
	 * Tells that the external storage is not mounted; OK closes the activity, since nothing can be
	 * shown without the storage.
	 */
	public static void showStorageUnavailable(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(StringIds.error)
				.setMessage(StringIds.media_error_unmounted)
				.setCancelable(false)
				.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
	}
}
