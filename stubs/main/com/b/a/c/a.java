// Stand-in for the showcase overlay library (com.b.a, not served): a step's target given as a
// point on the screen, in pixels.
package com.b.a.c;

import android.graphics.Point;

public class a {
    public final Point a;

    public a(Point point) {
        this.a = point;
    }
}
