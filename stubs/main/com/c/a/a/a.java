/*
 * Stand-in for the legacy Google push client (GCMRegistrar of the old GCM SDK jar, not served on
 * Maven Central), under the obfuscated name the code calls. There is no push service here:
 * register stores a registration id made on the device, so the app's registration paths run.
 */
package com.c.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class a {

	/** Preference file the push client keeps its state in (NotificationActivity reads it too). */
	static final String PREFERENCES = "com.google.android.gcm";
	static final long DEFAULT_ON_SERVER_LIFESPAN_MS = 1000L * 3600 * 24 * 7;
	static final int DEFAULT_BACKOFF_MS = 3000;

	private a() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** getRegistrationId: the stored registration id, "" when not registered. */
	public static String b(Context context) {
		return prefs(context).getString("regId", "");
	}

	/** isRegistered: whether a registration id is stored. */
	public static boolean c(Context context) {
		return b(context).length() > 0;
	}

	/** resetBackoff: puts the retry back-off to its start value. */
	public static void d(Context context) {
		prefs(context).edit().putInt("backoff_ms", DEFAULT_BACKOFF_MS).commit();
	}

	/** register: stores a new registration id for this device. */
	public static void register(Context context) {
		d(context);
		prefs(context).edit().putString("regId", UUID.randomUUID().toString()).commit();
	}

	/** unregister: forgets the registration id. */
	public static void unregister(Context context) {
		d(context);
		prefs(context).edit().remove("regId").commit();
	}

	/** setRegisteredOnServer: records whether the app server knows the id, for a week at most. */
	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag)
				.putLong("onServerExpirationTime", System.currentTimeMillis() + DEFAULT_ON_SERVER_LIFESPAN_MS)
				.commit();
	}
}
