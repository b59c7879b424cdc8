/*
 * Listener type with no methods, extending java.util.EventListener; the page tasks keep one.
 */
package jp.co.sydatra.base.ebook.net.store;

import java.util.EventListener;

public interface PageListener extends EventListener {
}
