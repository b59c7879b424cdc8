/*
 * Keeps a layer tree whose links and properties sit in a PropertyStore with two views. getValue
 * returns the latest value set, while getValueInternal and sublayerIterator return the value as of
 * the last commitChanges. Tree edits take the static write lock, read the latest lists, build new
 * lists and store them with setValueInContext inside a LayerTransaction. That transaction joins
 * the current AnimationScope or opens and flushes one. No sublayer list is edited in place; each
 * edit replaces it.
 */
package jp.co.sydatra.animation.layer;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jp.co.sydatra.animation.AnimationScope;

/**
 * 階層的なレイヤ構造のノード。
 * 上位レイヤ・下位レイヤの関係とプロパティを管理する。
 */
public class Layer {

	/**
	 * One fair lock is shared by all layers, so an edit to any tree blocks edits and locked reads
	 * of every tree.
	 */
	private static ReentrantReadWriteLock treeLock = new ReentrantReadWriteLock(true);

	private PropertyStore properties;
	private PropertyObserver observer;

	public Layer() {
		this.properties = new PropertyStore();
		this.observer = new PlainObserver(this);
		// Stored with no scope or observer, so both are staged at once and the committed view has
		// no sublayer list until the first commitChanges.
		properties.setValue(null, "layer.superlayer", null, null);
		properties.setValue(null, "layer.sublayers", new LinkedList(), null);
	}

	void setValueNotifying(String key, Object old, Object value, PropertyObserver observer) {
		onValueChanged(key);
		if (observer != null) {
			observer.onPropertyChanged(key, old, value);
		}
	}

	protected void onValueChanged(String key) {}

	public List getSublayers() {
		acquireReadLock();
		try {
			return Collections.unmodifiableList(copySublayers());
		} finally {
			releaseReadLock();
		}
	}

	public void removeFromSuperlayer() {
		acquireWriteLock();
		try {
			Layer superlayer = getSuperlayerInternal();
			if (superlayer != null) {
				LayerTransaction ts = beginTransaction();
				try {
					removeSublayer(ts.getContext(), superlayer, this);
				} finally {
					ts.endTransaction();
				}
			}
		} finally {
			releaseWriteLock();
		}
	}

	protected void onSublayersChanged() {}

	/**
	 * True from construction and after any staged change, until commitChanges clears the store's
	 * flag.
	 */
	protected boolean needsUpdate() {
		return properties.isDirty();
	}

	public void sortSublayers(Comparator comparator) {
		acquireWriteLock();
		try {
			List sublayers = copySublayers();
			// The comparator receives Layer objects; the sort is stable, so equal layers keep
			// their order.
			Collections.sort(sublayers, comparator);
			LayerTransaction ts = beginTransaction();
			try {
				setValueInContext(ts.getContext(), "layer.sublayers", sublayers);
			} finally {
				ts.endTransaction();
			}
		} finally {
			releaseWriteLock();
		}
	}

	/**
	 * Commits this layer before its children so the recursion walks the freshly committed list and
	 * reaches newly added sublayers; animate calls it while holding AnimationScope's write lock.
	 */
	protected void commitChanges() {
		PropertyStore store = this.properties;
		synchronized (store) {
			if (store.dirty) {
				store.dirty = false;
				// 保留中の値を確定値へ反映してからマップを入れ替える
				Iterator iterator = store.pendingValues.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry e = (Map.Entry)iterator.next();
					store.committedValues.put(e.getKey(), e.getValue());
				}
				// pendingValues always holds the committed state plus newer changes, so after the
				// copy both maps are equal, and the swap recycles the old committed map as the
				// next staging map without clearing it.
				LinkedHashMap hashMap = store.committedValues;
				store.committedValues = store.pendingValues;
				store.pendingValues = hashMap;
			}
		}

		Iterator iterator = sublayerIterator();
		while (iterator.hasNext()) {
			((Layer)iterator.next()).commitChanges();
		}
	}

	protected Iterator sublayerIterator() {
		return getSublayerListInternal().iterator();
	}

	public Layer getSuperlayer() {
		acquireReadLock();
		try {
			return getSuperlayerInternal();
		} finally {
			releaseReadLock();
		}
	}

	public Layer getRootLayer() {
		acquireReadLock();
		try {
			return rootOf(this);
		} finally {
			releaseReadLock();
		}
	}

	public Object getValue(String key) {
		return properties.getValue(key);
	}

	/**
	 * With no scope or observer the value is staged at once and onValueChanged is not called.
	 */
	public void setValue(String key, Object value) {
		properties.setValue(null, key, value, null);
	}

	/**
	 * Inside a scope, staging and notification wait for that scope; without one, PlainObserver
	 * triggers onValueChanged at once.
	 */
	public void setValueInContext(AnimationScope context, String key, Object value) {
        PropertyObserver observer = this.observer;
        properties.setValue(context, key, value, observer);
    }

	protected void setValueWithObserver(AnimationScope context, String key, Object value, PropertyObserver observer) {
		properties.setValue(context, key, value, new ForwardingObserver(this, observer));
	}

	public static LayerTransaction beginTransaction() {
		AnimationScope context;
		context = AnimationScope.current();
		if (context != null) {
			return new ExplicitTransaction(context);
		} else {
			return new ImplicitTransaction();
		}
	}

	private List getSublayerList() {
		return (List)getValue("layer.sublayers");
	}

	/**
	 * A layer already in the latest list is left alone, whatever the index. Otherwise it leaves
	 * its old parent and goes in at index, or at the end when index is negative. The hooks run
	 * only after both links are stored, and an index past the size throws
	 * IndexOutOfBoundsException.
	 */
	private static void insertSublayer(AnimationScope context, Layer superlayer, Layer sublayer, int index) {
		Layer oldSuperlayer;
		List sublayers;
		if (superlayer != null) {
			sublayers = superlayer.getSublayerList();
			if (sublayers.contains(sublayer)) {
				return;
			}
			oldSuperlayer = sublayer.getSuperlayerInternal();
			if (oldSuperlayer != null) {
				List list = oldSuperlayer.copySublayers();
				list.remove(sublayer);
				oldSuperlayer.setValueInContext(context, "layer.sublayers", list);
			}
			List newSublayers = new LinkedList(sublayers);
			if (index < 0) {
				newSublayers.add(sublayer);
			} else {
				newSublayers.add(index, sublayer);
			}
			superlayer.setValueInContext(context, "layer.sublayers", newSublayers);
			sublayer.setValueInContext(context, "layer.superlayer", superlayer);
			superlayer.onSublayersChanged();
			sublayer.onAddedToSuperlayer();
			if (oldSuperlayer != null) {
				oldSuperlayer.onSublayersChanged();
			}
			return;
		}
		// A null superlayer only detaches the layer; a layer without a parent is left unchanged.
		oldSuperlayer = sublayer.getSuperlayerInternal();
		if (oldSuperlayer != superlayer) {
			sublayers = oldSuperlayer.copySublayers();
			sublayers.remove(sublayer);
			oldSuperlayer.setValueInContext(context, "layer.sublayers", sublayers);
			sublayer.setValueInContext(context, "layer.superlayer", null);
			sublayer.onAddedToSuperlayer();
			oldSuperlayer.onSublayersChanged();
		}
	}

	/**
	 * onAddedToSuperlayer runs on removal too, so an override sees each change of parent. A layer
	 * not in the latest list gives false and nothing changes.
	 */
	private static boolean removeSublayer(AnimationScope context, Layer superlayer, Layer sublayer) {
		List sublayers = superlayer.getSublayerList();
		boolean removed = false;
		if (sublayers.contains(sublayer)) {
			List newSublayers = new LinkedList(sublayers);
			newSublayers.remove(sublayer);
			superlayer.setValueInContext(context, "layer.sublayers", newSublayers);
			sublayer.setValueInContext(context, "layer.superlayer", null);
			sublayer.onAddedToSuperlayer();
			superlayer.onSublayersChanged();
			removed = true;
		}
		return removed;
	}

	private List getSublayerListInternal() {
		return (List)getValueInternal("layer.sublayers");
	}

	public void addSublayer(Layer sublayer) {
		acquireWriteLock();
		try {
			LayerTransaction ts = beginTransaction();
			try {
				insertSublayer(ts.getContext(), this, sublayer, -1);
			} finally {
				ts.endTransaction();
			}
		} finally {
			releaseWriteLock();
		}
	}

	public void insertSublayerAt(Layer sublayer, int index) {
		acquireWriteLock();
		try {
			LayerTransaction ts = beginTransaction();
			try {
				insertSublayer(ts.getContext(), this, sublayer, index);
			} finally {
				ts.endTransaction();
			}
		} finally {
			releaseWriteLock();
		}
	}

	public boolean removeSublayer(Layer sublayer) {
		acquireWriteLock();
		try {
			LayerTransaction ts = beginTransaction();
			try {
				return removeSublayer(ts.getContext(), this, sublayer);
			} finally {
				ts.endTransaction();
			}
		} finally {
			releaseWriteLock();
		}
	}

	/**
	 * Moves a present sublayer to the end of the list, which renderChildren draws last; a layer
	 * that is not a child is ignored.
	 */
	public void moveToFront(Layer layer) {
		acquireWriteLock();
		try {
			List sublayers = getSublayerList();
			if (sublayers.contains(layer)) {
				List newSublayers = new LinkedList(sublayers);
				newSublayers.remove(layer);
				newSublayers.add(layer);
				LayerTransaction ts = beginTransaction();
				try {
					setValueInContext(ts.getContext(), "layer.sublayers", newSublayers);
				} finally {
					ts.endTransaction();
				}
			}
		} finally {
			releaseWriteLock();
		}
	}

	protected Layer getRoot() {
		return rootOf(this);
	}

	protected Layer getSuperlayerInternal() {
		return (Layer)getValue("layer.superlayer");
	}

	protected Object getValueInternal(String key) {
		return properties.getCommittedValue(key);
	}

	protected List copySublayers() {
		return new LinkedList(getSublayerList());
	}

	/**
	 * Returns the first of layer1 and its ancestors that is layer2 or one of layer2's ancestors:
	 * for siblings their parent, for separate trees null. Cost grows with the product of both
	 * depths.
	 */
	protected static Layer commonAncestor(Layer layer1, Layer layer2) {
		Layer layer;
		for (layer = layer1; layer != null; layer = layer.getSuperlayerInternal()) {
			for (Layer tmpLayer = layer2; tmpLayer != null; tmpLayer = tmpLayer.getSuperlayerInternal()) {
				if (layer == tmpLayer) {
					return layer;
				}
			}
		}
		return null;
	}

	private static Layer rootOf(Layer layer) {
		while (true) {
			Layer superlayer = layer.getSuperlayerInternal();
			if (superlayer == null) {
				break;
			}
			layer = superlayer;
		}
		return layer;
	}

	/**
	 * ReentrantReadWriteLock lets a write holder also take the read lock, but a thread holding
	 * only the read lock blocks if it asks for the write lock.
	 */
	protected void acquireReadLock() {
		treeLock.readLock().lock();
	}

	protected void releaseReadLock() {
		treeLock.readLock().unlock();
	}

	protected void acquireWriteLock() {
		treeLock.writeLock().lock();
	}

	protected void releaseWriteLock() {
		treeLock.writeLock().unlock();
	}

	protected void onAddedToSuperlayer() {}

}
