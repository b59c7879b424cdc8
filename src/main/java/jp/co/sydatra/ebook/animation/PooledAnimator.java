/*
 * Hands out reusable animator settings from a global pool, arranged as a stack per thread. obtain
 * pushes a freshly reset animator, current returns the top one and creates it if the stack is
 * empty, and release pops and recycles the top one. Once a thread's stack is empty, its list goes
 * back to ListPool and the thread-local is cleared, so the next access gets a new list through
 * StackThreadLocal.
 */
package jp.co.sydatra.ebook.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import java.util.LinkedList;

public final class PooledAnimator {

    /**
     * Every thread shares this pool, so each access locks on it; the per-thread stacks take no
     * lock.
     */
    private static final LinkedList pool = new LinkedList();
    private static final Interpolator defaultInterpolator = new AccelerateDecelerateInterpolator();
    private static final ThreadLocal stacks = new StackThreadLocal();

    public Interpolator interpolator;
    public boolean active;

	long startTime = AnimationUtils.currentAnimationTimeMillis(), duration = 250;

    public PooledAnimator() {
        active = true;
	}
	
	@SuppressWarnings("unchecked")
	public static PooledAnimator obtain() {

		LinkedList<PooledAnimator> stack = (LinkedList) stacks.get();
		stack.add(acquire());
		return stack.getLast();
	}

	public static void release() {

		LinkedList<PooledAnimator> stack = (LinkedList) stacks.get();
		if (!stack.isEmpty()) {
			stack.removeLast().recycle();
		}
		// Also runs when release is called on an already empty stack, which returns that list as
		// well.
		if (stack.isEmpty()) {
			ListPool.recycle(stack);
			stacks.remove();
		}
	}

	public static void releaseAll() {

		// Recycles every animator still on this thread's stack, whatever the nesting depth.
		ListPool.recycle((LinkedList) stacks.get());
		stacks.remove();
	}

	@SuppressWarnings("unchecked")
	public static PooledAnimator current() {

		LinkedList<PooledAnimator> stack = (LinkedList) stacks.get();
		if (stack.isEmpty()) {
			stack.add(acquire());
		}
		return stack.getLast();
	}

	final void recycle() {

		interpolator = null;
		synchronized (pool) {
			pool.offer(this);
		}
	}

	private static PooledAnimator acquire() {

		// Resets every setting because a pooled instance keeps its old startTime, duration and
		// active values, and recycle clears only interpolator.
		PooledAnimator m = takeFromPool();
		m.startTime = AnimationUtils.currentAnimationTimeMillis();
		m.duration = 250;
		m.interpolator = defaultInterpolator;
		m.active = true;
        return m;
	}

	private static PooledAnimator takeFromPool() {
		synchronized (pool) {
			return pool.isEmpty() ? new PooledAnimator() : (PooledAnimator) pool.poll();
		}
    }
}
