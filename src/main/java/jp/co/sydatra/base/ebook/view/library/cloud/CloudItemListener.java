/*
 * Lifecycle callbacks: hidden on detach, shown when the event layer gains a sublayer, recycled
 * before the item is reset.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

public interface CloudItemListener {
    public abstract void onItemHidden(CloudItem item);
    public abstract void onItemShown(CloudItem item);
    public abstract void onItemRecycled(CloudItem item);
}
