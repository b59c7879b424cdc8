/*
 * Wraps a SpinnerAdapter as a ListAdapter. Count, items, ids, stable-id flag and observers go
 * straight to the wrapped adapter, but each row is built by its getDropDownView rather than
 * getView. All rows share one view type and are always enabled.
 */
package jp.co.sydatra.base.ebook.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Shows a SimpleSpinner's adapter in the choice dialog's list: each row is the adapter's drop-down
 * view. A null adapter gives an empty list.
 */
final class DropDownAdapter implements ListAdapter {
	private final SpinnerAdapter adapter;

	DropDownAdapter(SpinnerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter == null ? null : adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// With no adapter, every position reports id -1.
		return adapter == null ? -1 : adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no null check here: with a null adapter getCount returns 0, so no row is ever
		// requested.
		return adapter.getDropDownView(position, convertView, parent);
	}

	@Override
	public boolean hasStableIds() {
		return adapter != null && adapter.hasStableIds();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type lets any recycled row view be passed back as convertView for any
		// position.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		// Follows getCount, so a null adapter counts as empty.
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
