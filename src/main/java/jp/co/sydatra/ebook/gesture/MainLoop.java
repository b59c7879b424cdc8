/*
 * Holds the main-looper Handler and the single QueuedScheduler that the gesture classes share.
 */
package jp.co.sydatra.ebook.gesture;

import android.os.Handler;
import android.os.Looper;

final class MainLoop
{
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Scheduler scheduler = new QueuedScheduler();
}
