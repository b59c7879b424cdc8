/*
 * Writes a crash report when a thread dies with an uncaught exception, posts a notification that
 * opens a given activity, and then passes the exception to the handler that was installed before.
 * The report goes to an errorreport directory, in external or internal storage depending on
 * StoragePaths.isGeneralDevice, as stacktrace.log.0.txt after ReportLogUtil.rotateLogFiles has
 * shifted older reports up one number. ReportLogUtil.dumpFields writes the package, memory, build
 * and display sections by reflection.
 */
package jp.co.sydatra.base.ebook.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.sydatra.base.ebook.EbookApplication;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    final Context context;
    final String oomMessage;
    final String message;
    /**
     * This is the activity started by the notification's PendingIntent; it receives the message,
     * the thread name and the Throwable as extras.
     */
    final Class activityClass;
    final int iconResId;
    final String title;
    /**
     * This is the handler that was in place before this one, and it is called last, after the
     * report and the notification.
     */
    final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter(Context context, String oomMessage, String message, Class activityClass, int iconResId,
            String title, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.oomMessage = oomMessage;
        this.message = message;
        this.activityClass = activityClass;
        this.iconResId = iconResId;
        this.title = title;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        try {
            File dir = new File(
                    StoragePaths.isGeneralDevice() ? StorageUtil.getExternalFilesDir(context) : EbookApplication
                            .getAppContext().getFilesDir(), "errorreport");
            dir.mkdirs();
            ReportLogUtil.rotateLogFiles(dir, "stacktrace.log");
            // The name matches the pattern rotateLogFiles uses, so the previous newest report has
            // already been moved to stacktrace.log.1.txt.
            File file = new File(dir, String.format("%s.0.txt", "stacktrace.log"));
            PrintStream ps = new PrintStream(file);

            try {
                Context context = this.context;
                // Each section has its own catch-all, so a failure collecting one item, such as an
                // unavailable service, still lets the later sections and the stack trace be
                // written.
                try {
                    SimpleDateFormat df = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss.SSS]");
                    ps.println(df.format(new Date(System.currentTimeMillis())));
                } catch (Throwable th) {
                }

                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    ReportLogUtil.dumpFields(ps, "PackageInfo", new String[] { "firstInstallTime", "lastUpdateTime",
                            "packageName", "versionCode", "versionName" }, packageInfo.getClass(), packageInfo);
                } catch (Throwable th) {
                }

                try {
                    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(memoryInfo);
                    ReportLogUtil.dumpFields(ps, "MemoryInfo", new String[] { "availMem", "lowMemory", "threshold" },
                            memoryInfo.getClass(), memoryInfo);
                } catch (Throwable th) {
                }

                try {
                    ps.println("Runtime {");
                    try {
                        Runtime runtime = Runtime.getRuntime();
                        ps.println(String.format("\tfreeMemory: %d", runtime.freeMemory()));
                        ps.println(String.format("\tmaxMemory: %d", runtime.maxMemory()));
                        ps.println(String.format("\ttotalMemory: %d", runtime.totalMemory()));
                    } finally {
                        ps.println("}");
                    }
                } catch (Throwable th) {
                }

                try {
                    // Build's fields are static, so Build.class itself is passed as the target;
                    // Field.get ignores the target for static fields.
                    ReportLogUtil.dumpFields(ps, "Build", new String[] { "BOARD", "BOOTLOADER", "BRAND", "CPU_ABI",
                            "CPU_ABI2", "DEVICE", "DISPLAY", "FINGERPRINT", "HARDWARE", "HOST", "ID", "MANUFACTURER",
                            "MODEL", "PRODUCT", "RADIO", "SERIAL", "TAGS", "TIME", "TYPE", "USER" }, Build.class,
                            Build.class);
                } catch (Throwable th) {
                }

                try {
                    ReportLogUtil.dumpFields(ps, "Build.VERSION", new String[] { "CODENAME", "INCREMENTAL", "RELEASE",
                            "SDK_INT" }, Build.VERSION.class, Build.VERSION.class);
                } catch (Throwable th) {
                }

                try {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getMetrics(displayMetrics);
                    ReportLogUtil.dumpFields(ps, "DisplayMetrics", new String[] { "density", "densityDpi",
                            "heightPixels", "scaledDensity", "widthPixels", "xdpi", "ydpi" }, DisplayMetrics.class,
                            displayMetrics);
                } catch (Throwable th) {
                }

                try {
                    ps.println("Stack Trace {");
                    try {
                        ps.printf("Exception in thread \"%s\" ", t.getName());
                        e.printStackTrace(ps);
                    } finally {
                        ps.println("}");
                    }
                } catch (Throwable th) {
                }
            } finally {
                // The stream is closed in finally, so the file is completed before the
                // notification is built.
                ps.close();
            }
        } catch (Throwable th) {
        }

        try {
            // An OutOfMemoryError selects oomMessage; every other Throwable gets the general
            // message.
            String msg = e instanceof OutOfMemoryError ? oomMessage : message;

            Intent intent = new Intent(context, activityClass);
            intent.putExtra("message", msg);
            intent.putExtra("Thread", t.getName());
            // Throwable is Serializable, so it travels as an extra and the started activity can
            // show its details.
            intent.putExtra("Throwable", e);

            Notification notification = new Notification(iconResId, msg, System.currentTimeMillis());
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // FLAG_UPDATE_CURRENT with request code 0 makes a repeat crash replace the extras of
            // an earlier pending intent. notify with id 0 likewise replaces the previous crash
            // notification.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, title, msg, pending);

            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
        } catch (Throwable th) {
        }

        // Both earlier blocks swallow every Throwable, so this delegation is reached after the
        // report and notification attempts, whether or not they succeeded.
        defaultHandler.uncaughtException(t, e);
    }
}
