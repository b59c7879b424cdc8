/*
 * A PageSlot kept in a static pool guarded by that pool's own lock. obtain reuses a released
 * instance or creates one, and release returns the instance to the pool.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import java.util.LinkedList;

final class PooledSlot implements PageSlot
{
	private static final LinkedList pool = new LinkedList();
	public int index;
	public PageView view;

	private PooledSlot() {}

	public static PooledSlot obtain(int paramInt, PageView view){
		PooledSlot slot = pollPool();
		slot.index = paramInt;
		slot.view = view;
		return slot;
	}

	private static PooledSlot pollPool(){
		PooledSlot slot = null;

		synchronized (pool) {
			if (pool.isEmpty()){
				slot = new PooledSlot();
			}else {
				slot = (PooledSlot)pool.poll();
			}
		}

		return slot;
	}

	@Override
	public final int getIndex(){
		return this.index;
	}

	public final void release(){
		// -1 marks a released slot. The view is recycled here, so a caller that keeps the view,
		// such as PageFlow.removeView, clears it first.
		this.index = -1;

		if (this.view != null) {
			this.view.recycle();
			this.view = null;
		}

		synchronized (pool) {
			pool.offer(this);
		}
	}

	@Override
	public final PageView getView(){
		return this.view;
	}
}
