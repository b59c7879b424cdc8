// Stand-in for the showcase overlay library (com.b.a, not served): the builder of one step.
// The built step is the field a.
package com.b.a;

import android.graphics.PointF;
import android.graphics.Rect;

public class s {
    public final r a = new r();

    /** The text of the button that leaves the step. */
    public s a(String buttonText) {
        a.buttonText = buttonText;
        return this;
    }

    /** The text of the button that skips the rest of the steps. */
    public s b(String skipText) {
        a.skipText = skipText;
        return this;
    }

    /** Space at the screen's edges (a status bar) that the text keeps clear of. */
    public s a(Rect insets) {
        a.insets = insets;
        return this;
    }

    public s a(int titleId, int messageId) {
        a.titleId = titleId;
        a.messageId = messageId;
        return this;
    }

    /** Highlights the view of this id. */
    public s a(int viewId) {
        a.targetViewId = viewId;
        return this;
    }

    /** Highlights a point of the screen. */
    public s a(com.b.a.c.a target) {
        a.targetPoint = target;
        return this;
    }

    /** The size of the highlight, 1 being its normal size. */
    public s a(float scale) {
        a.scale = scale;
        return this;
    }

    /** A swipe shown from the highlight, made by l.a(dx, dy). */
    public s a(PointF gesture) {
        a.gesture = gesture;
        return this;
    }

    /** Marks the last step: it has no skip button. */
    public s a() {
        a.last = true;
        return this;
    }

    public s a(k options) {
        a.options = options;
        return this;
    }

    public s a(a_2 listener) {
        a.listener = listener;
        return this;
    }
}
