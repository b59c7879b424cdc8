/*
 * Keeps a growable list in an array whose runtime element type is the class given to the
 * constructor, so storing an object of another type throws ArrayStoreException. size counts the
 * used slots at the front of elements.
 */
package jp.co.sydatra.ebook.animation;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ObjectList {

	int size;
	
	Object[] elements;
	
	public ObjectList(Class elementType) {

		elements = (Object[]) Array.newInstance(elementType, 0);
	}

	// Grows by half, with a minimum capacity of 12.
	static int growCapacity(int arg) {
		
		return arg < 6 ? 12 : (arg >> 1) + arg;
	}

	public final Object removeAt(int index) {
		
		int size = this.size;
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException(String.format("Invalid index %d, size is %d", index, size));
		}
		Object[] elementData = elements;
		Object result = elementData[index];
		// Shifts the tail left over the removed slot, then nulls the freed last slot. For example,
		// size 5 and index 1 move three elements and clear slot 4.
		System.arraycopy(elementData, index + 1, elementData, index, --size - index);
		elementData[size] = null;
		this.size = size;
		return result;
	}
	
	public final void clear() {
		
		if (size > 0) {
			Arrays.fill(elements, 0, size, null);
			size = 0;
		}
	}
	
	public final boolean add(Object object) {

		Object[] elementData = elements;
		int size = this.size;
		if (size >= elementData.length) {
			// When the array is full it grows through growCapacity, for example from 12 to 18
			// slots, and keeps the existing component type.
			Object[] newArray = (Object[]) Array.newInstance(elementData.getClass().getComponentType(), growCapacity(size));
			System.arraycopy(elementData, 0, newArray, 0, size);
			elementData = newArray;
			elements = newArray;    
		}
		elementData[size] = object;
		this.size = size + 1;
		return true;
	}
}
