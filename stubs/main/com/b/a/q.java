// Stand-in for the showcase overlay library (com.b.a, not served): the listener of a whole run of
// steps. a() is called when the last step is confirmed, b() when the steps are skipped.
package com.b.a;

public interface q {
    void a();

    void b();
}
