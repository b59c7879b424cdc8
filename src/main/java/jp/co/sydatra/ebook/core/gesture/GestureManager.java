/*
 * Routes pointer events to registered recognizers and keeps, for each one, the set of other
 * recognizers currently blocking it. dispatch delivers only to unblocked recognizers, then flushes
 * queued listener callbacks. Recognizers report state changes back through onStateChanged. Began
 * makes the source a blocker of the others it may block. Ended or Failed lifts that block and
 * settles recognizers that wait on the source's failure.
 */
package jp.co.sydatra.ebook.core.gesture;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureEvent;
import jp.co.sydatra.ebook.core.gesture.GestureRecognizer.GestureState;

public class GestureManager {
	public interface RelationPolicy {
		boolean isExclusive(GestureRecognizer first, GestureRecognizer second);
	}

	/**
	 * Insertion order makes delivery and every scan in onStateChanged follow registration order.
	 */
	private final HashMap dependencies = new LinkedHashMap();
	private RelationPolicy policy;

	public GestureManager() {
		this(null);
	}

	public GestureManager(RelationPolicy policy) {
		this.policy = policy;
	}

	public void setPolicy(RelationPolicy policy) {
		this.policy = policy;
	}

	static class BlockerSet {
		public HashSet blockers = new HashSet();
	}

	public void register(GestureRecognizer recognizer) {
		// Registering the same recognizer again replaces its entry with an empty blocker set.
		dependencies.put(recognizer, new BlockerSet());
		recognizer.setManager(this);
	}

	void onStateChanged(GestureRecognizer source, GestureEvent event) {
		BlockerSet entry = (BlockerSet) dependencies.get(source);
		// Recognizers never registered here are ignored, and Possible and Changed fall through the
		// switch untouched.
		if (entry == null) {
			return;
		}

		final GestureState state = event.getState();
		switch (state) {
		case Began:
			if (policy != null) {
				for (Map.Entry<GestureRecognizer, BlockerSet> dep : (Set<Map.Entry<GestureRecognizer, BlockerSet>>) dependencies.entrySet()) {
					GestureRecognizer recognizer = dep.getKey();
					if (recognizer == source) {
						continue;
					}
					if (!source.isSimultaneousWith(recognizer)) {
						continue;
					}
					if (!recognizer.isBlockedBy(source)) {
						continue;
					}
					// A pair that the policy calls exclusive in either order is skipped, so
					// neither of the two is blocked here.
					if (policy.isExclusive(recognizer, source)) {
						continue;
					}
					if (policy.isExclusive(source, recognizer)) {
						continue;
					}

					// Clearing drops the blocked recognizer's pending events and calls its reset.
					dep.getValue().blockers.add(source);
					recognizer.clearState();
				}
				break;
			}
			for (Map.Entry<GestureRecognizer, BlockerSet> dep : (Set<Map.Entry<GestureRecognizer, BlockerSet>>) dependencies.entrySet()) {
				GestureRecognizer recognizer = dep.getKey();
				if (recognizer == source) {
					continue;
				}
				if (!source.isSimultaneousWith(recognizer)) {
					continue;
				}
				if (!recognizer.isBlockedBy(source)) {
					continue;
				}

				dep.getValue().blockers.add(source);
				recognizer.clearState();
			}
			break;
		case Ended:
			for (Map.Entry<GestureRecognizer, BlockerSet> dep : (Set<Map.Entry<GestureRecognizer, BlockerSet>>) dependencies.entrySet()) {
				dep.getValue().blockers.remove(source);
				GestureRecognizer recognizer = dep.getKey();
				// The source succeeded, so a recognizer waiting for it to fail loses its queued
				// events.
				if (recognizer.getFailureDependency() == source) {
					recognizer.clearState();
				}
			}
			source.clearState();
			break;
		case Failed:
			for (Map.Entry<GestureRecognizer, BlockerSet> dep : (Set<Map.Entry<GestureRecognizer, BlockerSet>>) dependencies.entrySet()) {
				dep.getValue().blockers.remove(source);
				GestureRecognizer recognizer = dep.getKey();
				// The awaited failure happened, so the waiting recognizer releases its queued
				// events to listeners and to this manager.
				if (recognizer.getFailureDependency() == source) {
					recognizer.flush();
				}
			}
			source.clearState();
			break;
		}
	}

	public void dispatch(PointerEvent event, Collection pointers) {
		for (Map.Entry<GestureRecognizer, BlockerSet> dep : (Set<Map.Entry<GestureRecognizer, BlockerSet>>) dependencies.entrySet()) {
			if (dep.getValue().blockers.isEmpty()) {
				dep.getKey().deliver(event, pointers);
			}
		}

		// Runs the listener callbacks posted during delivery before dispatch returns.
		GestureDispatch.dispatcher.flush();
	}
}
