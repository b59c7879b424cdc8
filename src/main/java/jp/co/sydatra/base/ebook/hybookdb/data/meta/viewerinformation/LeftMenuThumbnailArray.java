/*
 * Fixed-size array of LeftMenuThumbnail objects, filled by index from raw values or from an
 * existing object, with an ArrayList copy helper.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import java.util.ArrayList;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class LeftMenuThumbnailArray {
	
	/** ## LeftMenuThumbnailに必要な情報は追加させる **/
	private LeftMenuThumbnail[] thumbnails;
	
	public LeftMenuThumbnailArray(int index){
		thumbnails = new LeftMenuThumbnail[index];
	}
	
	/** ## LeftMenuThumbnailに必要な情報は追加させる **/
	public void LeftMenuThumbnailArray_Add(int i, int book_id, String thumbnailpath, String filepath, String title){
		// i must lie within 0 to length minus one, and a later call with the same i replaces the
		// entry.
		thumbnails[i] = new LeftMenuThumbnail(book_id, thumbnailpath, filepath, title);
	}
	
	/** ## 引数をLeftMenuThumbnailにした場合も作成 **/
	public void LeftMenuThumbnailArray_Add(int i, LeftMenuThumbnail v){
		// Stores the given reference itself, so later changes to v are visible through this array.
		thumbnails[i] = v;
	}
	
	public LeftMenuThumbnail[] getLeftMenuThumbnailArray(){
		return thumbnails;
	}
	
	/**
	 * Copies the argument's array, not this one's, including null slots for indices never filled.
	 */
	public ArrayList getLeftMenuThumbnailArrayList(LeftMenuThumbnailArray thumbArray){
		int i = 0;
		
		ArrayList arrayList = new ArrayList();
		
		for(i = 0; i < thumbArray.getLeftMenuThumbnailArray().length; i++){
			arrayList.add(thumbArray.getLeftMenuThumbnailArray()[i]);
		}
		
		return arrayList;
		
	}
	
	public void setLeftMenuThumbnailArray(LeftMenuThumbnail[] v){
		this.thumbnails = v;
	}
}
