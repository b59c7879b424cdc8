/*
 * An empty marker interface that only extends java.util.EventListener.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import java.util.EventListener;

public interface HybookDbListener extends EventListener {
}
