/*
 * Deferred task that ends a double-tap attempt: it clears the owner's pending timeout, marks the
 * owner Failed and sends a fail event stamped with the deadline rather than the run time.
 */
package jp.co.sydatra.ebook.core.gesture;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;
class DoubleTapTimeout implements Runnable {
	final DoubleTapRecognizer owner;
	final long timestamp;
	
	DoubleTapTimeout(DoubleTapRecognizer owner, long timestamp) {
		this.owner = owner;
		this.timestamp = timestamp;
	}
	
	@Override
	public void run() {
		GestureDispatch.dispatcher.cancel(this.owner.timeoutTask);
		this.owner.state = GestureState.Failed;
		this.owner.fail(this.timestamp);
	}
}
