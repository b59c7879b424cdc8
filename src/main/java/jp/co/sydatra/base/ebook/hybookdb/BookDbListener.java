/*
 * Empty marker interface extending EventListener; it declares no callback methods.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import java.util.EventListener;

public interface BookDbListener extends EventListener {
}
