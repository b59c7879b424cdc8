// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, not served).
// Written from its callers: the activity's content slides aside to show a left menu (setMenu) or a
// right one (setSecondaryMenu); a drag that starts in the touch margin or a call opens and closes
// them. Obfuscated members kept as the code calls them: a(Activity) attaches to the activity,
// a() shows the menu, b() the secondary menu, c() the content, d() toggles, e()/f() tell whether
// a menu / the secondary menu is showing.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY = 2;

    private final FrameLayout behind;
    private final FrameLayout secondaryBehind;
    private final FrameLayout above;
    private final Paint fadePaint = new Paint();
    private final int touchSlop;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int marginThreshold;
    private int behindWidth;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private int showing = SHOWING_CONTENT;
    private float offset;
    private ValueAnimator animator;

    private l openListener;
    private l secondaryOpenListener;
    private j closeListener;

    private boolean dragging;
    private boolean tracking;
    private float downX;
    private float downOffset;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        secondaryBehind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(secondaryBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fadePaint.setColor(Color.BLACK);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginThreshold = 30;
        behindWidth = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        updateBehind();
    }

    /**
     * attachToActivity, sliding the window: the decor's child (title and content frame) moves above
     * the menus and this view takes its place, so a later setContentView still lands above them.
     */
    public void a(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        decor.removeView(child);
        above.addView(child);
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        inflate(getContext(), layoutRes, behind);
    }

    public void setSecondaryMenu(int layoutRes) {
        secondaryBehind.removeAllViews();
        inflate(getContext(), layoutRes, secondaryBehind);
    }

    public void setMode(int mode) {
        // This stub stores any int as the mode without checking it, unlike the SlidingMenu
        // library, whose setMode throws IllegalStateException for a value other than LEFT, RIGHT
        // or LEFT_RIGHT.
        this.mode = mode;
        if ((showing == SHOWING_MENU && mode == RIGHT) || (showing == SHOWING_SECONDARY && mode == LEFT)) {
            c();
        }
        updateBehind();
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    /** The width, in dp, of the edge strip in which a drag opens a menu. */
    public void setTouchmodeMarginThreshold(int threshold) {
        marginThreshold = threshold;
    }

    public int getTouchmodeMarginThreshold() {
        return marginThreshold;
    }

    public void setBehindWidthRes(int res) {
        behindWidth = getResources().getDimensionPixelSize(res);
        if (showing != SHOWING_CONTENT) {
            setOffset(targetOffset(showing));
        }
        updateBehind();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnOpenListener(l listener) {
        openListener = listener;
    }

    public void setSecondaryOnOpenListner(l listener) {
        secondaryOpenListener = listener;
    }

    public void setOnCloseListener(j listener) {
        closeListener = listener;
    }

    /** showMenu */
    public void a() {
        if (mode != RIGHT) {
            open(SHOWING_MENU);
        }
    }

    /** showSecondaryMenu */
    public void b() {
        if (mode == RIGHT) {
            open(SHOWING_MENU);
        } else if (mode == LEFT_RIGHT) {
            open(SHOWING_SECONDARY);
        }
    }

    /** showContent */
    public void c() {
        if (showing != SHOWING_CONTENT) {
            showing = SHOWING_CONTENT;
            if (closeListener != null) {
                closeListener.a();
            }
        }
        animateTo(0);
    }

    /** toggle */
    public void d() {
        if (showing != SHOWING_CONTENT) {
            c();
        } else {
            a();
        }
    }

    public void toggle() {
        d();
    }

    public void closeMenu() {
        c();
    }

    /** isMenuShowing: either menu is open. */
    public boolean e() {
        return showing != SHOWING_CONTENT;
    }

    /** isSecondaryMenuShowing */
    public boolean f() {
        return showing == SHOWING_SECONDARY;
    }

    private void open(int which) {
        if (showing != which) {
            if (showing != SHOWING_CONTENT && closeListener != null) {
                closeListener.a();
            }
            showing = which;
            l listener = which == SHOWING_SECONDARY && secondaryOpenListener != null
                    ? secondaryOpenListener : openListener;
            if (listener != null) {
                listener.a();
            }
        }
        animateTo(targetOffset(which));
    }

    /** The content's offset when the given side is open: right for the menu, left for the secondary. */
    private float targetOffset(int which) {
        if (which == SHOWING_CONTENT) {
            return 0;
        }
        boolean rightSide = which == SHOWING_SECONDARY || mode == RIGHT;
        return rightSide ? -behindWidth : behindWidth;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        above.setTranslationX(value);
        behind.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        secondaryBehind.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    private void updateBehind() {
        behind.getLayoutParams().width = behindWidth;
        secondaryBehind.getLayoutParams().width = behindWidth;
        behind.requestLayout();
        secondaryBehind.requestLayout();
        setOffset(offset);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child != above && child.getVisibility() == VISIBLE && fadeDegree > 0 && behindWidth > 0) {
            float openFraction = Math.min(1f, Math.abs(offset) / behindWidth);
            fadePaint.setAlpha((int) (fadeDegree * 255 * (1f - openFraction)));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), fadePaint);
        }
        return more;
    }

    /** Whether a touch at x may start a drag: on the open content, or in the margin by an edge. */
    private boolean canStartDrag(float x) {
        if (!slidingEnabled) {
            return false;
        }
        if (showing != SHOWING_CONTENT) {
            if (touchModeBehind == TOUCHMODE_NONE) {
                return false;
            }
            float left = above.getLeft() + offset;
            return x >= left && x <= left + above.getWidth();
        }
        if (touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        float margin = marginThreshold * getResources().getDisplayMetrics().density;
        boolean left = mode != RIGHT && x <= margin;
        boolean right = mode != LEFT && x >= getWidth() - margin;
        return left || right;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = canStartDrag(ev.getX());
                dragging = false;
                downX = ev.getX();
                downOffset = offset;
                // A tap on the open content closes the menu.
                return tracking && showing != SHOWING_CONTENT;
            case MotionEvent.ACTION_MOVE:
                if (tracking && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                tracking = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float min = mode == LEFT ? 0 : -behindWidth;
                    float max = mode == RIGHT ? 0 : behindWidth;
                    setOffset(Math.max(min, Math.min(max, downOffset + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                tracking = false;
                if (!dragging) {
                    c();
                } else if (offset > behindWidth / 2f) {
                    open(SHOWING_MENU);
                } else if (offset < -behindWidth / 2f) {
                    open(mode == RIGHT ? SHOWING_MENU : SHOWING_SECONDARY);
                } else {
                    c();
                }
                dragging = false;
                return true;
            default:
                tracking = false;
                dragging = false;
                animateTo(targetOffset(showing));
                return true;
        }
    }
}
