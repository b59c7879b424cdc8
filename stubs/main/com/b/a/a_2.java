// Stand-in for the showcase overlay library (com.b.a, not served): the listener of one step.
// d() is called when the step is shown, a() when it is left by its button; b() and c() are called
// when the step is skipped and when its overlay is removed.
package com.b.a;

public interface a_2 {
    void a();

    void b();

    void c();

    void d();
}
