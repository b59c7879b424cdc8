/*
 * Collects AppControl entries in a raw ArrayList, alongside a lastModified long and a version
 * string.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class AppControls {

	private ArrayList appControlArray;

	private long lastModified;

	private String version;


	public void addAppControl(AppControl appControl) {

		// The list is created on the first add, so getAppControlArray returns null until
		// addAppControl or setAppControlArray has run.
		if(appControlArray == null) {

			appControlArray = new ArrayList();
		}

		appControlArray.add(appControl);

	}

	public ArrayList getAppControlArray() {
		return appControlArray;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Stores the caller's list itself, so later addAppControl calls append into that same list.
	 */
	public void setAppControlArray(ArrayList appControlArray) {
		this.appControlArray = appControlArray;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
