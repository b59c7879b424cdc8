/*
 * Holds one batch of synced ProgramDetail entries with a count and an int next value. The list is
 * created on the first addProgram.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncBookInformation {

	/**
	 * count is stored as given and not taken from the size of programArray.
	 */
	private int count;

	/**
	 * next is an int here, unlike the String next kept by PageProgram and
	 * NotificationBookInformation.
	 */
	private int next;

	private ArrayList programArray;

	public SyncBookInformation() {

	}

	public void addProgram(ProgramDetail program) {
		if (programArray == null) {
			programArray = new ArrayList();
		}
		programArray.add(program);
	}

	public int getCount() {
		return count;
	}

	public int getNext() {
		return next;
	}

	public ArrayList getProgramArray() {
		return programArray;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public void setProgramArray(ArrayList programArray) {
		this.programArray = programArray;
	}

}
