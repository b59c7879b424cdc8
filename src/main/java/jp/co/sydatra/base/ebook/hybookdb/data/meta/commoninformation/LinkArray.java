/*
 * Keeps an ordered raw ArrayList of Link objects, appended one at a time through addToArray.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class LinkArray {

	private ArrayList linkArray;

	public LinkArray(){
		// The list is created here, so addToArray works on a new instance with no extra setup.
		linkArray = new ArrayList();
	}

	public void addToArray(Link link){

		linkArray.add(link);
	}

	public ArrayList getLinkArray(){
		return linkArray;
	}

	public void setLinkArray(ArrayList linkArray){
		this.linkArray = linkArray;
	}
}
