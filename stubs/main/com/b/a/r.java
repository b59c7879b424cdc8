// Stand-in for the showcase overlay library (com.b.a, not served): the settings of one step, made
// by the builder s and queued with l.a(r).
package com.b.a;

import android.graphics.PointF;
import android.graphics.Rect;

public class r {
    String buttonText;
    String skipText;
    Rect insets;
    int titleId;
    int messageId;
    int targetViewId;
    com.b.a.c.a targetPoint;
    float scale = 1f;
    PointF gesture;
    boolean last;
    k options = new k();
    a_2 listener;
}
