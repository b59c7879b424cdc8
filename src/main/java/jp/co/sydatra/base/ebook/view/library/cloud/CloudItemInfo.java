/*
 * Mutable record of size, label and entries; a new one has a null label and an empty entries list.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import java.util.ArrayList;

public final class CloudItemInfo {
    public float width;
    public float height;
    public String label;
    public ArrayList entries;

    public CloudItemInfo() {
        super();
        this.label = null;
        this.entries = new ArrayList();
    }
}
