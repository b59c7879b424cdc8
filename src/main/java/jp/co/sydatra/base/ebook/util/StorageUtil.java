/*
 * Provides the MODE_MULTI_PROCESS flag value and the app's external files directory. Each is
 * looked up by reflection, with a fallback when the lookup throws.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;

public final class StorageUtil {

	public static final int modeMultiProcess;

	static {
		// Fallback used when the field cannot be read.
		int multiprocess = 4;
		try {
			multiprocess = Context.class.getField("MODE_MULTI_PROCESS")
					.getInt(Context.class);
		} catch (Throwable e) {
		}
		modeMultiProcess = multiprocess;
	}

    public static File getExternalFilesDir(Context context) {
        File result;
		try {
			Method method = context.getClass().getMethod(
					"getExternalFilesDir", String.class);
	    	// A null type asks for the root files directory. If the call fails, the catch builds
	    	// Android/data/<package>/files under external storage instead.
	    	result = (File)method.invoke(context, new Object[] {null});
    	} catch (Throwable e) {
			result = new File(
					Environment.getExternalStorageDirectory(),
					String.format("Android%cdata%c%s%cfiles%s",
							File.separatorChar, File.separatorChar,
							context.getPackageName(),
							File.separatorChar, ""));
		}
        return result;
    }

}
