// Stand-in for SlidingMenu's open listener (obfuscated name com.jeremyfeinstein.slidingmenu.lib.l,
// the library is not served): a() is called when a menu starts to open.
package com.jeremyfeinstein.slidingmenu.lib;

public interface l {
    void a();
}
