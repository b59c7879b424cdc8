/*
 * Relay activity that, after each resume, schedules its poll task half a second later on a
 * Handler. The static helpers take the activity as an argument. Two of them check the package's
 * ":page" process in the running process list. Another launches ViewerActivity with the incoming
 * intent's extras and data, and the last shows an error dialog.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

import jp.co.sydatra.base.ebook.LockScreenActivity;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

/**
 * 受け取ったインテントを ":page" プロセスのビューアへ中継するアクティビティ。
 */
public class ViewerRelayActivity extends LockScreenActivity {

	Handler handler;
	int retryCount = 0;

	/**
	 * Built with this activity, so the task can reach handler, retryCount and the static helpers.
	 */
	Runnable pollTask = new ViewerRelayRunnable(this);

	static void showRelayErrorDialog(ViewerRelayActivity activity) {
		Bundle args = new Bundle();
		args.putInt("titleId", StringIds.viewer_relay_error_title);
		args.putInt("messageId", StringIds.viewer_relay_error_message);
		new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(), 1000, args, null);
		}

	/**
	 * True only if a process named with the package name plus ":page" is listed with foreground
	 * importance. An empty list gives false.
	 */
	static boolean isPageProcessForeground(ViewerRelayActivity activity) {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) activity.getSystemService("activity"))
				.getRunningAppProcesses();
		String pageProcess = activity.getPackageName() + ":page";
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// 100 = IMPORTANCE_FOREGROUND
			if (info.processName.equals(pageProcess) && info.importance == 100) {
				return true;
				}
			}
		return false;
		}

	/**
	 * True unless some ":page" entry has an importance other than gone, so a list without that
	 * process also counts as gone.
	 */
	static boolean isPageProcessGone(ViewerRelayActivity activity) {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) activity.getSystemService("activity"))
				.getRunningAppProcesses();
		String pageProcess = activity.getPackageName() + ":page";
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// 1000 = IMPORTANCE_GONE
			if (info.processName.equals(pageProcess) && info.importance != 1000) {
				return false;
				}
			}
		return true;
		}

	static void startViewer(ViewerRelayActivity activity) {
		Intent intent = activity.getIntent();
		// An intent without data starts nothing. Otherwise the extras and data are copied onto an
		// explicit intent for ViewerActivity.
		if (intent.getData() != null) {
			Intent viewerIntent = new Intent(activity.getApplicationContext(), ViewerActivity.class);
			viewerIntent.putExtras(intent);
			viewerIntent.setData(intent.getData());
			activity.startActivity(viewerIntent);
			}
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate on the UI thread, so posted tasks run on the main looper.
		handler = new Handler();
		}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume posts one more run of the poll, 500 ms later.
		handler.postDelayed(pollTask, 500L);
		}

	}
