/*
 * A pooled PageSlot holding a SizedPage. obtain reuses a released instance from a static pool,
 * under that pool's lock, or creates one. release marks the index -1, recycles the page and
 * returns the instance to the pool.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import java.util.LinkedList;

public final class RecycledItem implements PageSlot
{
	private static final LinkedList pool = new LinkedList();
	public int index;
	/**
	 * getView returns this field as a PageView.
	 */
	public SizedPage view;

	private RecycledItem() {}

	public static RecycledItem obtain(int index, SizedPage view){
		RecycledItem localRecycledItem = pollPool();
		localRecycledItem.index = index;
		localRecycledItem.view = view;
		return localRecycledItem;
	}

	private static RecycledItem pollPool(){
		RecycledItem localRecycledItem = null;

		synchronized (pool) {
			if (pool.isEmpty()) {
				localRecycledItem = new RecycledItem();
			}else {
				localRecycledItem = (RecycledItem)pool.poll();
			}
		}

		return localRecycledItem;
	}

	@Override
	public final int getIndex(){
		return this.index;
	}

	/**
	 * After release, obtain may hand this instance out again, so callers must stop using it.
	 */
	public final void release(){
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
