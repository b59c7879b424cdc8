/*
 * The test host's TabHost: Robolectric's own TabHost shadow keeps tabs in a list of its own and
 * finds the TabWidget only in a shown activity, so a TabHost set up in a fragment's onCreateView
 * (DropboxFragment's FragmentTabHost) has none; this shadow lets the platform's TabHost run.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** Its tab specs, likewise the platform's. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
