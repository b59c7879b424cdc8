/*
 * Lets binarySearch and sort compare list elements against a lone key of another class. The item
 * and key classes given at construction choose which of the strategy's three methods runs.
 */
package jp.co.sydatra.ebook.core.view.container;

import java.util.Comparator;

// Compares items and keys in any combination, dispatching on the runtime type of each side.
class TypeDispatchComparator implements Comparator {
	private PairComparator strategy;
	private Class itemType;
	private Class keyType;
	
	public TypeDispatchComparator(Class itemType, Class keyType, PairComparator strategy) {
	    this.itemType = itemType;
	    this.keyType = keyType;
	    this.strategy = strategy;
	}

	@Override
	public int compare(Object a, Object b) {
	    int result;
	    // Null on either side also throws, since isInstance is false for null.
	    if (itemType.isInstance(a)) {
	        if (itemType.isInstance(b)) {
	            result = strategy.compareItems(a, b);
	        } else if (keyType.isInstance(b)) {
	            result = strategy.compareMixed(a, b);
	        } else {
	            throw new IllegalArgumentException();
	        }
	    } else if (keyType.isInstance(a)) {
	        if (itemType.isInstance(b)) {
	            // The strategy only takes item then key, so the sides are swapped and the sign
	            // flipped; for example, 3 becomes -3.
	            result = -strategy.compareMixed(b, a);
	        } else if (keyType.isInstance(b)) {
	            result = strategy.compareValues(a, b);
	        } else {
	            throw new IllegalArgumentException();
	        }
	    } else {
	        throw new IllegalArgumentException();
	    }
	    return result; 
	}
}
