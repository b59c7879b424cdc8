/*
 * Callbacks that a caller implements to receive plain values, an index change, progress and
 * completion, and the outcome of processing. Error, cancellation, start and finish each come in
 * two forms: one takes a single object, and the Event form takes a source plus a
 * java.util.EventObject. Because the interface extends EventListener, implementations fit standard
 * listener collections.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import java.util.EventListener;
import java.util.EventObject;

/** 値および処理実行結果を通知するコールバックインタフェースです。
 */
public interface BookEventListener extends EventListener {

    void notifyIntValue(int arg);

    void notifyLongValue(long arg);

    void notifyObject(Object arg);

    void notifyObjectEvent(Object source, EventObject event);

    void notifyBooleanValue(boolean arg);

    void notifyIndexChanged(int index);

    void notifyError(Object object);

    void notifyErrorEvent(Object source, EventObject event);

    void notifyCancelled(Object object);

    void notifyCancelledEvent(Object source, EventObject event);

    void notifyStarted(Object object);

    void notifyStartedEvent(Object source, EventObject event);

    void notifyFinished(Object object);

    void notifyFinishedEvent(Object source, EventObject event);

    void notifyProgress(Object object);

    void notifyComplete(Object object);
}
