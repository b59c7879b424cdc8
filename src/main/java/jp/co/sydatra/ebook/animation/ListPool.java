/*
 * Keeps a shared, lock-guarded pool of empty LinkedLists for reuse as per-thread animator stacks.
 * recycle first returns each PooledAnimator in the list to its own pool, so a list passed in must
 * hold only PooledAnimators.
 */
package jp.co.sydatra.ebook.animation;

import java.util.LinkedList;

final class ListPool {
	
	private static final LinkedList pool = new LinkedList();
		
	public static LinkedList obtain() {
		
		synchronized (pool) {
			return pool.isEmpty() ? new LinkedList() : (LinkedList) pool.poll();
		}
	}
	
	public static void recycle(LinkedList list) {
		
		while (!list.isEmpty()) {
			((PooledAnimator) list.remove()).recycle();
		}
		synchronized (pool) {
			pool.offer(list);
		}
	}
}
