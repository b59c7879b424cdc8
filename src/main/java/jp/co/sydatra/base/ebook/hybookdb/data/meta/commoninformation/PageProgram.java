/*
 * Groups the Program objects fetched for one page with that page's hit count and next value.
 * Programs are kept in an ArrayList and handed out as an array.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;
import java.util.Arrays;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * ページ単位で取得されたProgramクラスをまとめるクラス。
 */
@Keep
@KeepPublicClassMembers
public class PageProgram {
	public PageProgram() {
	}

	/**
	 * This constructor starts an empty list, while the no-argument one leaves the list null until
	 * addProgram or setProgramArray runs.
	 */
	public PageProgram(int hitcount, String next) {
		this.hitcount = hitcount;
		this.next = next;
		this.programArray = new ArrayList();
	}

	public void addProgram(Program program) {
		if (programArray == null) {
			programArray = new ArrayList();
		}
		programArray.add(program);
	}

	public int getHitcount() {
		return hitcount;
	}

	public String getNext() {
		return next;
	}

	public Program[] getProgramArray() {
		// Returns null, not an empty array, when the list is null or empty. Otherwise it builds a
		// new array on each call; for example, two added programs give a fresh array of length 2.
		Program[] pArray = null;
		if ((programArray != null) && (programArray.size() > 0)) {
			pArray = (Program[]) programArray.toArray(new Program[programArray.size()]);
		}
		return pArray;
	}

	public void setHitcount(int hitcount) {
		this.hitcount = hitcount;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setProgramArray(Program[] programArray) {
		// Copies the array into a new ArrayList, so later changes to the caller's array don't
		// reach this object. A null argument throws NullPointerException.
		this.programArray = new ArrayList(Arrays.asList(programArray));
	}

	private int hitcount;
	private String next;
	private ArrayList programArray;
}
