/*
 * Empty marker event, posted to the primary cache when the cloud import menu row is clicked.
 */
package jp.co.sydatra.base.ebook.view.library;

public final class CloudImportEvent {
}
