/*
 * Keeps a fixed-size array of SimpleReviewMaster, filled slot by slot either from an id and text
 * or from a ready object. It can also copy such an array into an ArrayList.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers

public class SimpleReviewMasterArray {

	private SimpleReviewMaster[] simpleReviewMasterArray;

	public SimpleReviewMasterArray(int count) {
		simpleReviewMasterArray = new SimpleReviewMaster[count];
	}

	public void SimpleReviewMasterArray_Add(int index, int simpleReviewId, String simpleReviewText) {
		// The index must be within 0 to count minus one, or ArrayIndexOutOfBoundsException is
		// thrown; an existing slot is overwritten.
		simpleReviewMasterArray[index] = new SimpleReviewMaster(simpleReviewId, simpleReviewText);
	}

	public void SimpleReviewMasterArray_Add(int index, SimpleReviewMaster simpleReviewMaster) {
		simpleReviewMasterArray[index] = simpleReviewMaster;
	}

	public SimpleReviewMaster[] getSimpleReviewMasterArray() {
		return this.simpleReviewMasterArray;
	}

	/**
	 * Reads the array of the argument, not of this object, and copies each slot in order, null
	 * slots included. For example, a count of 3 with only slot 0 filled yields a list of three
	 * entries, two of them null.
	 */
	public ArrayList getSimpleReviewMasterArrayList(SimpleReviewMasterArray simpleReviewMasterArray) {

		ArrayList simpleReviewMasterArrayList = new ArrayList();

		for (int cnt = 0; cnt < simpleReviewMasterArray.getSimpleReviewMasterArray().length; cnt++) {
			simpleReviewMasterArrayList.add(simpleReviewMasterArray.getSimpleReviewMasterArray()[cnt]);
		}
		return simpleReviewMasterArrayList;
	}

	public void setSimpleReviewMasterArray(SimpleReviewMaster[] simpleReviewMasterArray) {
		this.simpleReviewMasterArray = simpleReviewMasterArray;
	}
}
