/*
 * Pairs two SmartSearchConditionDetail objects, one for and and one for or, with an int type array
 * for each; all four start non-null (empty arrays, fresh details) and the setters replace them by
 * reference.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * スマート本棚の条件情報を保持したクラスです。
 */
@Keep
@KeepPublicClassMembers
public class SmartSearchCondition {

	private SmartSearchConditionDetail andCondition = new SmartSearchConditionDetail();

	private SmartSearchConditionDetail orCondition = new SmartSearchConditionDetail();

	private int[] andType = new int[0];

	private int[] orType = new int[0];

	/**
	 * @return andCondition
	 */
	public SmartSearchConditionDetail getAndCondition() {
		return this.andCondition;
	}

	/**
	 * @return orCondition
	 */
	public SmartSearchConditionDetail getOrCondition() {
		return this.orCondition;
	}

	/**
	 * @param andCondition セットする andCondition
	 */
	public void setAndCondition(
			SmartSearchConditionDetail andCondition) {
		this.andCondition = andCondition;
	}

	/**
	 * @param orCondition セットする orCondition
	 */
	public void setOrCondition(
			SmartSearchConditionDetail orCondition) {
		this.orCondition = orCondition;
	}

	/**
	 * ArrayListをintの配列に変換する
	 */
	public int[] setTypeArray(ArrayList list) {
		// Builds a new array and stores nothing; each element must be an Integer, so a null
		// element throws NullPointerException on unboxing and any other type ClassCastException,
		// e.g. [3, 5] gives {3, 5} and an empty list gives a zero-length array.
		int[] intArray = new int[list.size()];
		for (int i = 0; i < intArray.length; i++) {
			intArray[i] = (Integer) list.get(i);
		}
		return intArray;
	}

	/**
	 * @param andList セットする andList
	 */
	public void setAndType(int[] andList) {
		this.andType = andList;
	}

	/**
	 * @param orList セットする orList
	 */
	public void setOrType(int[] orList) {
		this.orType = orList;
	}

	/**
	 * @return andList
	 */
	public int[] getAndType() {
		return this.andType;
	}

	/**
	 * @return orList
	 */
	public int[] getOrType() {
		return this.orType;
	}
}
