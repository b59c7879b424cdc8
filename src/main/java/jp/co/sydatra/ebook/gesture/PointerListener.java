/*
 * Callback given one changed pointer plus the collection of pointers tracked with it.
 */
package jp.co.sydatra.ebook.gesture;

import java.util.Collection;

public interface PointerListener
{
	void onPointers(TouchInput input, Collection pointers);
}
