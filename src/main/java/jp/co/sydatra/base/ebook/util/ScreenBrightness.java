/*
 * Saves the system brightness settings once into the app's preferences. It later either switches
 * the system to manual mode or restores the saved values, and it also sets the window's own
 * brightness. If backupBrightnessSettings has not run before applyBrightness with auto true, the
 * restore uses the defaults 1 and 255.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import jp.co.sydatra.base.ebook.EbookApplication;

public final class ScreenBrightness {

	public static void backupBrightnessSettings(Context context) {
		LockedSharedPreferences preferences = EbookApplication
				.getPreferences(context);
		// Only the first backup is kept, so later calls cannot overwrite it with values this class
		// has written.
		if (!preferences.contains("screen_brightness_mode")) {
			ContentResolver resolver = context.getContentResolver();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("screen_brightness_mode", Settings.System.getInt(resolver,
					"screen_brightness_mode", 1));
			editor.putInt("screen_brightness", Settings.System.getInt(resolver,
					"screen_brightness", 255));
			editor.commit();
		}
		preferences.unlock();
	}

	public static void applyBrightness(Context context, Window window,
			boolean auto, float brightness /* 0~1 */) {
		ContentResolver resolver = context.getContentResolver();
		if (!auto) {
			Settings.System.putInt(resolver, "screen_brightness_mode", 0);
		} else {
			LockedSharedPreferences preferences = EbookApplication
					.getPreferences(context);
			Settings.System.putInt(resolver, "screen_brightness_mode",
					preferences.getInt("screen_brightness_mode", 1));
			Settings.System.putInt(resolver, "screen_brightness",
					preferences.getInt("screen_brightness", 255));
			preferences.unlock();
		}
		final float minimum = 0.1f;
		// Maps 0..1 onto 0.1..1: 0.5 becomes 0.1 + 0.9 * 0.5 = 0.55. The clamp on the next line
		// catches inputs outside 0..1.
		brightness = minimum + (1.0f - minimum) * brightness;
		brightness = Math.min(1.0f, Math.max(minimum, brightness));
		final WindowManager.LayoutParams attrs = window.getAttributes();
		// -1 makes the window follow the system brightness.
		attrs.screenBrightness = auto ? -1.0f : brightness;
		window.setAttributes(attrs);
	}

}
