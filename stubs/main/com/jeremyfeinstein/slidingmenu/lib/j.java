// Stand-in for SlidingMenu's close listener (obfuscated name com.jeremyfeinstein.slidingmenu.lib.j,
// the library is not served): a() is called when an open menu starts to close.
package com.jeremyfeinstein.slidingmenu.lib;

public interface j {
    void a();
}
