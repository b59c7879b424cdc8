package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * Whether the device has a network connection.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable() {
		final ConnectivityManager manager = (ConnectivityManager) EbookApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isConnected() {
		return isNetworkAvailable();
	}

	public static boolean isReachable() {
		return isNetworkAvailable();
	}

	public static boolean isOnline() {
		return isNetworkAvailable();
	}

	public static boolean isAvailable() {
		return isNetworkAvailable();
	}
}
