/*
 * Base class for recognizers; subclasses turn pointer events received in handleEvent into
 * GestureEvents passed to sendEvent. sendEvent reports each event to the manager at once and posts
 * the listener callback to the shared dispatcher. While a failure dependency is set and not yet
 * resolved, events are instead held in pendingEvents. The manager then either calls flush, which
 * releases them, or clearState, which discards them and calls reset.
 */
package jp.co.sydatra.ebook.core.gesture;

import java.util.Collection;
import java.util.LinkedList;

public abstract class GestureRecognizer {
	public interface GestureEvent {
		GestureState getState();

		long getTime();
	}

	public interface GestureListener {
		void onGesture(GestureRecognizer source, GestureEvent event);
	}

	public enum GestureState {
		Possible,
		Began,
		Changed,
		Ended,
		Failed,
	}

	GestureListener listener;
	private GestureManager manager;
	private GestureRecognizer failureDependency;
	/**
	 * Set by flush and cleared by clearState, so once the dependency has failed, later events pass
	 * straight through until the next clear.
	 */
	private boolean failureResolved;
	final private LinkedList pendingEvents = new LinkedList();

	protected GestureRecognizer() {
		this(null);
	}

	protected GestureRecognizer(GestureListener listener) {
		this.listener = listener;
	}

	protected void reset() {
	}

	void setManager(GestureManager manager) {
		this.manager = manager;
	}

	protected void sendEvent(final GestureEvent event) {
		if (failureDependency != null && !failureResolved) {
			pendingEvents.add(event);
		} else {
			if (manager != null) {
				manager.onStateChanged(this, event);
			}
			// The listener is read when the task runs, not when it is posted.
			GestureDispatch.dispatcher.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onGesture(GestureRecognizer.this, event);
					}
				}
			});
		}
	}

	public void setListener(GestureListener listener) {
		this.listener = listener;
	}

	protected void handleEvent(PointerEvent event, Collection<PointerEvent> pointers) {
	}

	protected boolean allowsSimultaneous(GestureRecognizer recognizer) {
		return true;
	}

	GestureRecognizer getFailureDependency() {
		return failureDependency;
	}

	public void setFailureDependency(GestureRecognizer failureDependency) {
		this.failureDependency = failureDependency;
	}

	void deliver(PointerEvent event, Collection pointers) {
		handleEvent(event, pointers);
	}

	void clearState() {
		pendingEvents.clear();
		failureResolved = false;
		reset();
	}

	protected boolean canBlock(GestureRecognizer other) {
		return true;
	}

	void flush() {
		failureResolved = true;

		// Listener callbacks are queued before the manager sees the events, and both keep the
		// events' original order.
		for (final GestureEvent event : (LinkedList<GestureEvent>)pendingEvents) {
			GestureDispatch.dispatcher.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onGesture(GestureRecognizer.this, event);
					}
				}
			});
		}
		if (manager != null) {
			for (GestureEvent event : (LinkedList<GestureEvent>)pendingEvents) {
				manager.onStateChanged(this, event);
			}
		}
		pendingEvents.clear();
	}

	boolean isSimultaneousWith(GestureRecognizer recognizer) {
		return allowsSimultaneous(recognizer);
	}

	boolean isBlockedBy(GestureRecognizer recognizer) {
		return canBlock(recognizer);
	}
}
