package jp.co.sydatra.base.ebook.hybookdb;

import java.util.EventObject;

/**
 * This class doesn't do anything in these methods from {@link BookEventListener}.
 */
public class NoOpListener implements BookEventListener {

    /**
     * One shared instance is enough because the class keeps no state. GetBookInformationTask2 can
     * be given it so its notifyFinishedEvent call has no effect.
     */
    public final static NoOpListener INSTANCE = new NoOpListener();

    /**
     * Every method returns at once and ignores its arguments, including null values and null
     * events. Any result, progress, error or value passed to this listener is dropped.
     */
    @Override
    public void notifyComplete(Object result) {
        // Do nothing
    }

    @Override
    public void notifyProgress(Object progress) {
        // Do nothing
    }

    @Override
    public void notifyFinished(Object result) {
        // Do nothing
    }

    @Override
    public void notifyFinishedEvent(Object result, EventObject nativeEvent) {
        // Do nothing
    }

    @Override
    public void notifyStarted(Object source) {
        // Do nothing
    }

    @Override
    public void notifyStartedEvent(Object source, EventObject nativeEvent) {
        // Do nothing
    }

    @Override
    public void notifyCancelled(Object source) {
        // Do nothing
    }

    @Override
    public void notifyCancelledEvent(Object source, EventObject nativeEvent) {
        // Do nothing
    }

    @Override
    public void notifyError(Object error) {
        // Do nothing
    }

    @Override
    public void notifyErrorEvent(Object error, EventObject nativeEvent) {
        // Do nothing
    }

    @Override
    public void notifyIndexChanged(int index) {
        // Do nothing
    }

    @Override
    public void notifyBooleanValue(boolean booleanValue) {
        // Do nothing
    }

    @Override
    public void notifyObjectEvent(Object o, EventObject nativeEvent) {
        // Do nothing
    }

    @Override
    public void notifyObject(Object o) {
        // Do nothing
    }

    @Override
    public void notifyLongValue(long longValue) {
        // Do nothing
    }

    @Override
    public void notifyIntValue(int intValue) {
        // Do nothing
    }
}
