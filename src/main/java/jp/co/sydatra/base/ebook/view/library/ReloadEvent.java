/*
 * Empty marker event, posted to the primary cache when the reload view is clicked.
 */
package jp.co.sydatra.base.ebook.view.library;

public final class ReloadEvent {
}
