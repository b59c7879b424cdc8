/*
 * Listener type with no methods of its own, handed to the license tasks.
 */
package jp.co.sydatra.base.ebook.net.app;

import java.util.EventListener;

public interface DrmUrlListener extends EventListener {
}
