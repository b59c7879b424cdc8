/*
 * Fixed-size array of path strings filled by index, with a getter, a replacing setter and an
 * ArrayList copy helper.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class PathArray {
	
	
	private String[] paths;
	
	public PathArray(int index){
		this.paths = new String[index];
	}
	
	public void PathArray_Add(int i, String path){
		this.paths[i] = path;
	}
	
	public String[] getPathArray(){
		return this.paths;
	}
	
	/**
	 * Copies the paths of pa, not of this instance, in order, and unset slots come through as
	 * null.
	 */
	public ArrayList getPathArrayList(PathArray pa){
		int i;
		
		ArrayList arrayList = new ArrayList();
		
		for(i = 0; i < pa.getPathArray().length; i++){
			arrayList.add(pa.getPathArray()[i]);
		}
		
		return arrayList;
	}
	
	public void setPathArray(String[] v){
		this.paths = v;
	}

}
