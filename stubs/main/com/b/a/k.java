// Stand-in for the showcase overlay library (com.b.a, not served): the options of one step.
// b: the overlay takes every touch, so the screen beneath can't be used while the step shows.
// d: the text stands above the highlighted spot (for targets low on the screen).
package com.b.a;

public class k {
    public boolean b;
    public boolean d;
}
