/*
 * Holds a menu list and a feature list of links. They are filled either from two link arrays at
 * construction or one item at a time, and each list is created on its first add.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class MenuList {

	public MenuList() {

	}

	/**
	 * Both arguments must be non-null, since a method is called on each. Whatever those calls
	 * return is stored directly, not copied.
	 */
	public MenuList(LinkArray menuList, LinkArray linkArray) {
		this.menuList = menuList.getLinkArray();
		featureList = linkArray.getLinkArray();
	}

	public void addFeatureList(Link item) {
		if (featureList == null) {
			featureList = new ArrayList();
		}
		featureList.add(item);
	}

	public void addMenuList(Link item) {
		if (menuList == null) {
			menuList = new ArrayList();
		}
		menuList.add(item);
	}

	public ArrayList getFeatureList() {
		return featureList;
	}

	public ArrayList getMenuList() {
		return menuList;
	}

	public void setFeatureList(ArrayList featureList) {
		this.featureList = featureList;
	}

	public void setMenuList(ArrayList menuList) {
		this.menuList = menuList;
	}

	private ArrayList menuList;

	private ArrayList featureList;

}
