/*
 * Builds and starts the library's first-run tutorial. The overlay is toggled, then each title id
 * in the library_tutorials array becomes one queued step: next and skip strings, a title and
 * message, and for most steps a target point or view id and a float. Each step carries a
 * TutorialStepListener so the activity's TutorialCallback hears when it shows and ends, and the
 * queue is started only after the last step is added.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;

import com.b.a.c.a;

import jp.co.sydatra.base.ebook.DimenRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.MiscRes;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.ScreenUnits;
import jp.co.sydatra.base.ebook.view.PopupController;

/**
 * チュートリアル
 */
public final class LibraryTutorial extends PopupController {

    /**
     * チュートリアルを生成します.
     * @param activity このコントローラーを管理する親Activityです。
     */
    public LibraryTutorial(Activity activity) {
        super(activity);
    }

    /**
     * チュートリアルを表示します.
     */
    public final void showTutorial() {
        super.toggleOverlay();

        final Resources res = EbookApplication.getAppContext().getResources();
        final float actionBarHeight = res
                .getDimension(DimenRes.actionbar_height);

        final float density = ScreenUnits.getDensity();
        // Worked example at density 2.0: startTAPX is 200 and startTAPY 400, so the tap point is x
        // = 30 + 100 = 130 and y = actionBarHeight + 200; the 30 is added unscaled.
        final float startTAPX = density * 100;
        final float startTAPY = density * 200;
        final float tapPositionX = 30 + startTAPX / 2;
        final float tapPositionY = actionBarHeight + startTAPY / 2;

        // The array's order is the order in which steps are queued; it is recycled after the loop
        // and must not be read afterwards.
        TypedArray tutorials = res.obtainTypedArray(MiscRes.library_tutorials);
        for (int i = 0, size = tutorials.length(); i < size; i++) {
            com.b.a.s builder = new com.b.a.s();

            String next = res.getString(StringIds.tutorial_next);
            builder.a(next);

            String skip = res.getString(StringIds.tutorial_skip);
            builder.b(skip);

            final com.b.a.k options = new com.b.a.k();
            options.b = true;
            // A non-resource entry gives 0; every id must match a TutorialStep title, since
            // fromTitleResId then returns null and switching on null throws NullPointerException.
            final int titleId = tutorials.getResourceId(i, 0);
            TutorialStep step = TutorialStep.fromTitleResId(titleId);
            switch (step) {
            case WELCOME:
                builder.a(titleId, StringIds.library_tutorial_message_welcome);
                break;
            case TAP:
                // The float coordinates are truncated by the int casts, so 130.9 becomes 130.
                builder.a(new a(new Point((int)tapPositionX, (int)tapPositionY)));
                builder.a(titleId, StringIds.library_tutorial_message_tap);
                // Devices on API 11 or later pass 1.2f, older ones 0.8f.
                if (Build.VERSION.SDK_INT >= 11) {
                    builder.a(1.2f);
                } else {
                    builder.a(0.8f);
                }
                break;
            case PINCH:
                builder.a(titleId, StringIds.library_tutorial_message_pinch);
                break;
            case LONGTAP:
                builder.a(new a(new Point((int)tapPositionX, (int)tapPositionY)));
                builder.a(titleId, StringIds.library_tutorial_message_longtap);
                if (Build.VERSION.SDK_INT >= 11) {
                    builder.a(1.2f);
                } else {
                    builder.a(0.8f);
                }
                break;
            case LEFTMENU:
                builder.a(ViewIds.library_bottommenu_leftmenu);
                builder.a(titleId, StringIds.library_tutorial_message_leftmenu);
                builder.a(com.b.a.l.a(200.0f, 200.0f));
                builder.a(0.5f);
                break;
            case SYNC:
                builder.a(ViewIds.library_button_sync);
                builder.a(titleId, StringIds.library_tutorial_message_sync);
                builder.a(0.5f);
                break;
            case STORE:
                builder.a(ViewIds.library_bottommenu_store);
                builder.a(titleId, StringIds.library_tutorial_message_store);
                builder.a(0.5f);
                break;
            case SORT:
                // Only SORT and BOOKSHELFMENU set options.d; options.b is true for every step.
                options.d = true;
                builder.a(ViewIds.library_bottommenu_sort);
                builder.a(titleId, StringIds.library_tutorial_message_sort);
                builder.a(0.5f);
                break;
            case BOOKSHELFMENU:
                options.d = true;
                builder.a(ViewIds.library_bottommenu_others);
                builder.a(titleId, StringIds.library_tutorial_message_menu_bookshelf);
                builder.a(0.5f);
                break;
            default:
                break;
            }
            // The last entry also passes the close string and calls builder.a().
            if (i == size - 1) {
                String close = res.getString(StringIds.tutorial_close);
                builder.a(close);
                builder.a();
            }
            builder.a(options);
            builder.a(new TutorialStepListener(this, step));
            // Steps are queued in array order; popupHelper.a() below runs once, after all of them
            // are added.
            popupHelper.a(builder.a);
        }
        tutorials.recycle();

        popupHelper.a();
    }
}
