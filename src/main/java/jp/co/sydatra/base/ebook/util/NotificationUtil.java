package jp.co.sydatra.base.ebook.util;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * Push notification settings and the device's registration with the push client.
 */
public final class NotificationUtil {

	private NotificationUtil() {
	}

	/**
	 * Registers the device with the push client.
	 */
	public static void startRegistration() {
		com.c.a.a.a.register(EbookApplication.getAppContext());
	}

	public static void register() {
		startRegistration();
	}

	public static void unregister() {
		com.c.a.a.a.unregister(EbookApplication.getAppContext());
	}

	/**
	 * Records whether the notification server has the device's registration.
	 */
	public static void setRegisteredOnServer(boolean registered) {
		com.c.a.a.a.setRegisteredOnServer(EbookApplication.getAppContext(), registered);
	}

	public static void setRegistered(boolean registered) {
		setRegisteredOnServer(registered);
	}

	/**
	 * The "notification" library flag; set once notifications are switched on.
	 */
	public static void setNotificationEnabled(boolean enabled) {
		PrefsStore.setLibraryFlag("notification", enabled);
	}

	public static void setPushEnabled(boolean enabled) {
		PrefsStore.setBooleanPreference("notification_push", enabled);
	}

	public static boolean isSequelEnabled() {
		return PrefsStore.getBooleanPreference("notification_sequel", true);
	}

	public static void setSequelEnabled(boolean enabled) {
		PrefsStore.setBooleanPreference("notification_sequel", enabled);
	}

	public static boolean isDigitizedEnabled() {
		return PrefsStore.getBooleanPreference("notification_digitized", true);
	}

	public static void setDigitizedEnabled(boolean enabled) {
		PrefsStore.setBooleanPreference("notification_digitized", enabled);
	}
}
