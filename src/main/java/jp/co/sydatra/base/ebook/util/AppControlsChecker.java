/*
 * Reacts to the app-control list delivered to a login listener. Each entry that targets Android,
 * or all platforms, is tested first against the device's OS release and then against the app's
 * versionName. An entry whose inclusive ranges contain both current versions may start
 * DialogActivity. Ranges compare major, minor, rev and build in that order, and an empty or null
 * bound is open. Entries are handled in list order and each match acts on its own, so several
 * matching entries can start several dialogs.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControl;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.net.app.LoginResultListener;
import jp.co.sydatra.base.ebook.view.DialogActivity;

final class AppControlsChecker implements LoginResultListener {

	/**
	 * Supplies the context used to start DialogActivity.
	 */
	final AppControlManager checker;

	AppControlsChecker(AppControlManager checker) {
		this.checker = checker;
	}

	/**
	 * No-op: only onAppControls changes behaviour here.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onMachineList(ArrayList controlList, String key) {
	}

	/**
	 * Any version component that is missing or not a number makes Integer.valueOf throw
	 * NumberFormatException, which also ends the loop for the remaining entries.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onAppControls(AppControls appControls) {
		AppControlManager checker = this.checker;
		// A null control array means there is nothing to check.
		if (appControls.getAppControlArray() != null) {
			for (AppControl appControl : (ArrayList<AppControl>) appControls.getAppControlArray()) {
				String os = appControl.getOs();
				String osMinVersion = appControl.getOsMinVer();
				String osMaxVersion = appControl.getOsMaxVer();
				// Lower-cased with the default locale and matched by substring, so any OS value
				// containing "android" qualifies, as does exactly "all". Any other entry keeps
				// proceed false and is skipped.
				String loweredOs = os.toLowerCase(Locale.getDefault());
				boolean targetOS = (loweredOs.indexOf("android") >= 0)
						|| loweredOs.equals("all");
				boolean proceed = false;
				if (targetOS) {
					// The device release is parsed with parseVersionMapFull, while the app version
					// below uses parseVersionMap.
					Map<String, String> osVersion = AppControlManager
							.parseVersionMapFull(Build.VERSION.RELEASE);
					if (osMinVersion == null || osMinVersion.length() <= 0)
						proceed = true;
					else {
						proceed = true;
						Map<String, String> minimumOs = AppControlManager
								.parseVersionMapFull(osMinVersion);
						// Lexicographic check against the minimum: a lower major fails at once, a
						// higher one passes, and only a tie moves on to the next component. For
						// example, device 4,1,2,0 against minimum 4,0,3,0 ties on major, then
						// minor 1 > 0 passes without looking at rev.
						if (Integer.valueOf(osVersion.get("major")) < Integer
								.valueOf(minimumOs.get("major"))) {
							proceed = false;
						} else if (Integer.valueOf(osVersion.get("major")).intValue() == Integer
								.valueOf(minimumOs.get("major"))) {
							if (Integer.valueOf(osVersion.get("minor")) < Integer
									.valueOf(minimumOs.get("minor"))) {
								proceed = false;
							} else if (Integer.valueOf(osVersion.get("minor")).intValue() == Integer
									.valueOf(minimumOs.get("minor"))) {
								if (Integer.valueOf(osVersion.get("rev")) < Integer
										.valueOf(minimumOs.get("rev"))) {
									proceed = false;
								} else if (Integer.valueOf(osVersion.get("rev")).intValue() == Integer
										.valueOf(minimumOs.get("rev"))) {
									if (Integer.valueOf(osVersion.get("build")) < Integer
											.valueOf(minimumOs.get("build"))) {
										proceed = false;
									}
								}
							}
						}
					}
					// The maximum is checked only when the minimum passed, and equal versions pass
					// both bounds, so the range is inclusive.
					if (proceed == true)
						if (osMaxVersion == null || osMaxVersion.length() <= 0)
							proceed = true;
						else {
							proceed = true;
							Map<String, String> maximumOs = AppControlManager
									.parseVersionMapFull(osMaxVersion);
							if (Integer.valueOf(osVersion.get("major")) > Integer
									.valueOf(maximumOs.get("major"))) {
								proceed = false;
							} else if (Integer.valueOf(osVersion.get("major")).intValue() == Integer
									.valueOf(maximumOs.get("major"))) {
								if (Integer.valueOf(osVersion.get("minor")) > Integer
										.valueOf(maximumOs.get("minor"))) {
									proceed = false;
								} else if (Integer.valueOf(osVersion
										.get("minor")).intValue() == Integer.valueOf(maximumOs
										.get("minor"))) {
									if (Integer.valueOf(osVersion.get("rev")) > Integer
											.valueOf(maximumOs.get("rev"))) {
										proceed = false;
									} else if (Integer.valueOf(osVersion
											.get("rev")).intValue() == Integer
											.valueOf(maximumOs.get("rev"))) {
										if (Integer.valueOf(osVersion
												.get("build")) > Integer
												.valueOf(maximumOs
														.get("build"))) {
											proceed = false;
										}
									}
								}
							}
						}
				}
				// The app range is tested only for entries that passed the OS range.
				if (proceed) {
					String appMinVersion = appControl.getAppMinVer();
					String appMaxVersion = appControl.getAppMaxVer();
					String appVersion = AppVersionUtil.getAppVersion();
					Map<String, String> appVersionMap = AppControlManager
							.parseVersionMap(appVersion);
					if (appMinVersion == null || appMinVersion.length() <= 0) {
						proceed = true;
					} else {
						proceed = true;
						Map<String, String> minimumAppVersion = AppControlManager
								.parseVersionMap(appMinVersion);
						if (Integer.valueOf(appVersionMap.get("major")) < Integer
								.valueOf(minimumAppVersion.get("major"))) {
							proceed = false;
						} else if (Integer.valueOf(appVersionMap.get("major")).intValue() == Integer
								.valueOf(minimumAppVersion.get("major"))) {
							if (Integer.valueOf(appVersionMap.get("minor")) < Integer
									.valueOf(minimumAppVersion.get("minor"))) {
								proceed = false;
							} else if (Integer.valueOf(appVersionMap
									.get("minor")).intValue() == Integer
									.valueOf(minimumAppVersion.get("minor"))) {
								if (Integer.valueOf(appVersionMap.get("rev")) < Integer
										.valueOf(minimumAppVersion.get("rev"))) {
									proceed = false;
								} else if (Integer.valueOf(appVersionMap
										.get("rev")).intValue() == Integer
										.valueOf(minimumAppVersion.get("rev"))) {
									if (Integer.valueOf(appVersionMap
											.get("build")) < Integer
											.valueOf(minimumAppVersion
													.get("build"))) {
										proceed = false;
									}
								}
							}
						}
					}
					if (proceed == true) {
						// No maximum: the empty statement leaves proceed true.
						if (appMaxVersion == null || appMaxVersion.length() <= 0)
							;
						else {
							Map<String, String> maximumAppVersion = AppControlManager
									.parseVersionMap(appMaxVersion);
							if (Integer.valueOf(appVersionMap.get("major")) > Integer
									.valueOf(maximumAppVersion.get("major"))) {
								proceed = false;
							} else if (Integer.valueOf(appVersionMap
									.get("major")).intValue() == Integer
									.valueOf(maximumAppVersion.get("major"))) {
								if (Integer.valueOf(appVersionMap.get("minor")) > Integer
										.valueOf(maximumAppVersion.get("minor"))) {
									proceed = false;
								} else if (Integer.valueOf(appVersionMap
										.get("minor")).intValue() == Integer
										.valueOf(maximumAppVersion
												.get("minor"))) {
									if (Integer.valueOf(appVersionMap
											.get("rev")) > Integer
											.valueOf(maximumAppVersion
													.get("rev"))) {
										proceed = false;
									} else if (Integer.valueOf(appVersionMap
											.get("rev")).intValue() == Integer
											.valueOf(maximumAppVersion
													.get("rev"))) {
										if (Integer.valueOf(appVersionMap
												.get("build")) > Integer
												.valueOf(maximumAppVersion
														.get("build"))) {
											proceed = false;
										}
									}
								}
							}
						}
						if (proceed) {
							// Type 1 shows the entry's message, type 3 also shows it with the
							// "market" flag, and any other type does nothing.
							if (appControl.getType() == 1) {
								Intent intent = new Intent(checker.context,
										DialogActivity.class);
								intent.putExtra("dialog_message",
										appControl.getMessage());
								checker.context.startActivity(intent);

							}
							appControl.getType();
							if (appControl.getType() == 3) {
								// Stores an empty app control through AppControlManager before the
								// dialog is started.
								AppControlManager.setAppControl("");
								Intent intent = new Intent(checker.context,
										DialogActivity.class);
								intent.putExtra("market", true);
								intent.putExtra("dialog_message",
										appControl.getMessage());
								checker.context.startActivity(intent);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onStatus(int status) {
	}
}
