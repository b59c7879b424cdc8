/*
 * Helpers that change a view's animation, enabled, selected or visibility state, and return
 * without effect when passed null. The selection helpers also restyle the view: a TextView turns
 * bold when selected, and an ImageView is tinted with the app's main color.
 */
package jp.co.sydatra.base.ebook.view;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;


import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;

public final class ViewHelper {
    /**
     * isShown requires the view and all its ancestors to be visible and attached, so a hidden view
     * skips the animation.
     */
    public static void startAnimationIfShown(@Nullable View view, Animation animation) {
        if (view != null && view.isShown()) {
            view.startAnimation(animation);
        }
    }

    /**
     * Disabled views are drawn at half opacity (0.5) and enabled ones fully opaque, with alpha set
     * through the NineOldAndroids helper.
     */
    public static void setEnabledWithAlpha(@Nullable View view, boolean enable) {
        if (view != null) {
            view.setEnabled(enable);
            com.nineoldandroids.view.ViewHelper.setAlpha(view, (enable) ? 1.0f : 0.5f);
        }
    }

    /**
     * トグルボタンの状態とスタイルを切り替えます。
     * メイン色＋太字→非選択色＋標準
     *
     * @return 状態を変更した後のselected状態。引数nullの場合は常にfalseになる。
     */
    public static boolean toggleSelected(@Nullable View view) {
        if (view != null) {
            // The flipped state is read back from the view for both styling and the return value;
            // for example, an unselected TextView becomes selected and bold, and true is returned.
            view.setSelected(!view.isSelected());
            if (view instanceof TextView) {
                ((TextView)view).setTypeface((view.isSelected()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            } else if (view instanceof ImageView) {
                if (view.isSelected()) {
                    ((ImageView)view).setColorFilter(EbookApplication.getAppContext().getResources().getColor(ColorRes.main), PorterDuff.Mode.SRC_ATOP);
                } else {
                    ((ImageView)view).clearColorFilter();
                }
            }
            return view.isSelected();
        }
        return false;
    }

    public static void setSelectedState(@Nullable View view, boolean selected) {
        if (view != null) {
            // A CompoundButton is checked instead of selected, yet as a TextView subclass it still
            // gets the bold or normal typeface below.
            if (view instanceof CompoundButton) {
                ((CompoundButton)view).setChecked(selected);
            } else {
                view.setSelected(selected);
            }
            if (view instanceof TextView) {
                ((TextView)view).setTypeface((selected) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            } else if (view instanceof ImageView) {
                if (selected) {
                    ((ImageView)view).setColorFilter(EbookApplication.getAppContext().getResources().getColor(ColorRes.main), PorterDuff.Mode.SRC_ATOP);
                } else {
                    ((ImageView)view).clearColorFilter();
                }
            }
        }
    }

    /**
     * Passing gone as true removes the view from layout; false makes it visible.
     */
    public static void setVisibleOrGone(@Nullable View view, boolean gone) {
        if (view != null) {
            view.setVisibility((gone) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Passing invisible as true hides the view but keeps its layout space, unlike
     * setVisibleOrGone.
     */
    public static void setVisibleOrInvisible(@Nullable View view, boolean invisible) {
        if (view != null) {
            view.setVisibility((invisible) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
