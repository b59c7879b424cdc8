/*
 * Static helpers shared by the viewer core. They keep one application Context, set through
 * setAppContext, and derive display density, screen size class and Resources from it. They also
 * convert dp to pixels, compare book forms and fonts field by field, and lazily create a
 * main-thread Handler and a single-thread executor held in static fields. setAppContext must run
 * before dpToPx, getDensity or getScreenLayoutSize, because those read the stored context without
 * a null check; only getResources returns null when no context is set.
 */
package jp.co.sydatra.ebook.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBFont;

public class CoreUtils
{
    /**
     * Created on the first getMainHandler call and reused afterwards; it is bound to the main
     * looper whichever thread asks for it.
     */
    private static Handler mainHandler;
    /**
     * Backed by a single worker thread, so submitted tasks run one at a time.
     */
    private static ExecutorService executor;
    
    private static Context appContext = null;
    
    public static float dpToPx(float dp)
    {
        // Scales by density and adds half a pixel, so a caller that truncates to int gets the
        // nearest pixel: 10 dp at density 2.0 gives 20.5, which truncates to 20.
        return dp * getDensity() + 0.5f;
    }
    
    public static Context getAppContext()
    {
        return appContext;
    }
    
    public static Bitmap createBitmapSafe(int stride, int height, Bitmap.Config config)
    {
        Bitmap bitmap;
        int retry = 3;
        // Up to three attempts; after each OutOfMemoryError, garbage collection and finalization
        // run before the next try.
        for (int i = 0; i < retry; i++)
        {
            try
            {
                bitmap = Bitmap.createBitmap(stride, height, config);
                return bitmap;
            }
            catch(OutOfMemoryError e)
            {
                System.gc();
                System.runFinalization();
                System.gc();
                
                //retry
                new StringBuilder().append("createBitmap : OOM and retry ").append(stride).append(" * ").append(height);
            }
        }
        // Fourth and last attempt, outside any try, so an OutOfMemoryError here reaches the
        // caller.
        bitmap = Bitmap.createBitmap(stride, height, config);
        return bitmap;
    }
    
    public static void setAppContext(Context context)
    {
        if (context != null)
        {
            // Stores the application context, not the one given, so an Activity passed in is not
            // kept by this static field.
            appContext = context.getApplicationContext();
        }
    }
    
    public static boolean isSameBookForm(HBBookForm form1, HBBookForm form2)
    {
        boolean ret = true;
        // The same reference, including both being null, counts as equal. Otherwise either being
        // null means unequal, and the remaining fields are checked in order, stopping at the first
        // difference.
        if (form1 == form2)
        {
            // same object
        }
        else if ((form1 == null) || (form2 == null))
        {
            ret = false;
        }
        else if (form1.getLayoutType() != form2.getLayoutType())
        {
            ret = false;
        }
        else if (form1.getBinding() != form2.getBinding())
        {
            ret = false;
        }
        else if (form1.getBlankLevel() != form2.getBlankLevel())
        {
            ret = false;
        }
        else if (form1.getTextScale() != form2.getTextScale())
        {
            ret = false;
        }
        else if (isSameFont(form1.getMainFont(), form2.getMainFont()) == false)
        {
            ret = false;
        }
        else if (isSameFont(form1.getBoldFont(), form2.getBoldFont()) == false)
        {
            ret = false;
        }
        
        return ret;
    }
    
    /**
     * Fonts match when both have the same isAssets value and their paths hold the same characters;
     * the same reference or both null also match.
     */
    public static boolean isSameFont(HBFont font1, HBFont font2)
    {
        boolean ret = true;
        if (font1 == font2)
        {
            // same object
        }
        else if ((font1 == null) || (font2 == null))
        {
            ret = false;
        }
        else if (font1.isAssets() != font2.isAssets())
        {
            ret = false;
        }
        else if (font1.getPath().contentEquals(font2.getPath()) == false)
        {
            ret = false;
        }
        
        return ret;
    }
    
    public static Resources getResources()
    {
        Resources ret = null;
        if (appContext != null)
        {
            ret = appContext.getResources();
        }
        return ret;
    }
    
    public static Handler getMainHandler()
    {
        if (mainHandler != null)
        {
            return mainHandler;
        }
        
        mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }
    
    public static ExecutorService getExecutor()
    {
        if (executor != null)
        {
            return executor;
        }
        
        executor = Executors.newSingleThreadScheduledExecutor();
        return executor;
    }
    
    public static Bitmap.Config getBitmapConfig()
    {
        // API level 14 and above get 32-bit ARGB with alpha; older levels get 16-bit RGB_565,
        // which uses half the memory per pixel.
        if(Build.VERSION.SDK_INT >= 14)
        {
            return Bitmap.Config.ARGB_8888;
        }
        return Bitmap.Config.RGB_565;
    }
    
    public static float getDensity()
    {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        return metrics.density;
    }
    
    public static int getScreenLayoutSize()
    {
        Configuration conf = appContext.getResources().getConfiguration();
        // Keeps only the size bits of screenLayout, giving one of the
        // Configuration.SCREENLAYOUT_SIZE_ values.
        return (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }
    
}
