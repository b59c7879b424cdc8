/*
 * One table-of-contents entry, a title and an href, as returned by
 * DotBookEngineToc.nativeElementAt.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public class TocEntry {
    public String title;
    public String href;

    @KeepFromShrinking
    private TocEntry(String title, String href) {
        this.title = title;
        this.href = href;
    }
}
