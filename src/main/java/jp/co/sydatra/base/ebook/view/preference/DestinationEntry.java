/*
 * Mutable row for one storage destination: selected marks the current one and isDefault marks the
 * primary storage.
 */
package jp.co.sydatra.base.ebook.view.preference;

final class DestinationEntry {
    public String name;
    public String path;
    public boolean selected;
    public boolean isDefault;

    DestinationEntry() {
        selected = false;
        isDefault = false;
    }
}
