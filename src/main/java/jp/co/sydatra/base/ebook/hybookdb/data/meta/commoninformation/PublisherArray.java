/*
 * Wraps a fixed-size public Publisher array whose slots stay null until filled by index.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class PublisherArray {

	public Publisher PublisherArray[];

	public PublisherArray(int size) {

		PublisherArray = new Publisher[size];
	}

	/**
	 * An index outside 0 to size minus one throws ArrayIndexOutOfBoundsException; a filled slot is
	 * overwritten.
	 */
	public void PublisherArray_Add(int index, int publisherId, String name, String nameKana) {
		PublisherArray[index] = new Publisher(publisherId, name, nameKana);
	}
}
