// Stand-in for the showcase overlay library (com.b.a, not served): shows queued steps one after
// another over an activity. Each step dims the screen but for a highlighted view or point, with a
// title, a message, a button to the next step and one to skip them all. Written from its callers:
// a(r) queues a step, a() starts showing, b() removes the overlay, c() tells whether it shows,
// l.a(dx, dy) makes the swipe a step may show.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class l {

    private final Activity activity;
    private final q listener;
    private final List<r> steps = new ArrayList<r>();
    private int current = -1;
    private Overlay overlay;

    public l(Activity activity, q listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** A swipe of (dx, dy) pixels from the highlight. */
    public static PointF a(float dx, float dy) {
        return new PointF(dx, dy);
    }

    public void a(r step) {
        steps.add(step);
    }

    /** Shows the first queued step. */
    public void a() {
        if (!steps.isEmpty() && overlay == null) {
            overlay = new Overlay(activity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            show(0);
        }
    }

    /** Removes the overlay and forgets the steps. */
    public void b() {
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
            if (current >= 0 && steps.get(current).listener != null) {
                steps.get(current).listener.c();
            }
        }
        steps.clear();
        current = -1;
    }

    public boolean c() {
        return overlay != null;
    }

    private void show(int index) {
        current = index;
        r step = steps.get(index);
        overlay.bind(step);
        if (step.listener != null) {
            step.listener.d();
        }
    }

    private void next() {
        r step = steps.get(current);
        if (step.listener != null) {
            step.listener.a();
        }
        if (overlay == null) {
            return;
        }
        if (current + 1 < steps.size()) {
            show(current + 1);
        } else {
            b();
            listener.a();
        }
    }

    private void skip() {
        r step = steps.get(current);
        if (step.listener != null) {
            step.listener.b();
        }
        b();
        listener.b();
    }

    private final class Overlay extends FrameLayout {
        private final Paint dim = new Paint();
        private final Paint line = new Paint();
        private final Path hole = new Path();
        private final LinearLayout panel;
        private final TextView title;
        private final TextView message;
        private final Button nextButton;
        private final Button skipButton;
        private r step;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            dim.setColor(Color.argb(0xb0, 0, 0, 0));
            line.setColor(Color.WHITE);
            line.setStrokeWidth(6f * getResources().getDisplayMetrics().density);
            panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20f);
            message = new TextView(context);
            message.setTextColor(Color.WHITE);
            LinearLayout buttons = new LinearLayout(context);
            skipButton = new Button(context);
            nextButton = new Button(context);
            buttons.addView(skipButton);
            buttons.addView(nextButton);
            panel.addView(title);
            panel.addView(message);
            panel.addView(buttons);
            addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip();
                }
            });
        }

        void bind(r step) {
            this.step = step;
            title.setText(step.titleId != 0 ? getResources().getString(step.titleId) : "");
            message.setText(step.messageId != 0 ? getResources().getString(step.messageId) : "");
            nextButton.setText(step.buttonText);
            skipButton.setText(step.skipText);
            skipButton.setVisibility(step.last || step.skipText == null ? GONE : VISIBLE);
            LayoutParams lp = (LayoutParams) panel.getLayoutParams();
            lp.gravity = step.options.d ? Gravity.TOP : Gravity.BOTTOM;
            if (step.insets != null) {
                lp.topMargin = step.insets.top;
                lp.bottomMargin = step.insets.bottom;
            }
            panel.setLayoutParams(lp);
            invalidate();
        }

        /** The centre of the highlight in this view's coordinates, or null when the step has none. */
        private PointF target() {
            if (step.targetPoint != null) {
                return new PointF(step.targetPoint.a.x, step.targetPoint.a.y);
            }
            if (step.targetViewId != 0) {
                View view = activity.findViewById(step.targetViewId);
                if (view != null) {
                    int[] at = new int[2];
                    int[] own = new int[2];
                    view.getLocationInWindow(at);
                    getLocationInWindow(own);
                    return new PointF(at[0] - own[0] + view.getWidth() / 2f,
                            at[1] - own[1] + view.getHeight() / 2f);
                }
            }
            return null;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            hole.reset();
            hole.setFillType(Path.FillType.EVEN_ODD);
            hole.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            PointF target = step == null ? null : target();
            if (target != null) {
                float radius = 94f * getResources().getDisplayMetrics().density * step.scale;
                hole.addCircle(target.x, target.y, radius, Path.Direction.CW);
            }
            canvas.drawPath(hole, dim);
            if (target != null && step.gesture != null) {
                canvas.drawLine(target.x, target.y, target.x + step.gesture.x,
                        target.y + step.gesture.y, line);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Blocking steps take every touch; the others let it through to the screen beneath.
            return step != null && step.options.b;
        }
    }
}
