/*
 * An EventObject carrying only its source, with no download details.
 */
package jp.co.sydatra.base.ebook.download;

import java.util.EventObject;

public final class DownloadEvent extends EventObject {
    public DownloadEvent(Object source) {
        super(source);
    }
}
