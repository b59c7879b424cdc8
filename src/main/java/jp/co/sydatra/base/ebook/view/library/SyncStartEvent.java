/*
 * Empty event class with no fields; only its type tells it apart when posted.
 */
package jp.co.sydatra.base.ebook.view.library;

public final class SyncStartEvent {
}
