/*
 * ArrayAdapter for the sort list that takes the default row from super.getView, then sets every
 * row's text to size 20 and black.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class StoreSortItemAdapter extends ArrayAdapter {
	final StoreSortFragment fragment;
	
	StoreSortItemAdapter(StoreSortFragment fragment, Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.fragment = fragment;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		convertView = super.getView(position, convertView, parent);
		// The cast requires the layout passed as textViewResourceId to be a bare TextView.
		TextView text = (TextView)convertView;
		
		// テキストサイズはここで設定する
		text.setTextSize(20);
		text.setTextColor(Color.parseColor("#000000"));
		
		return convertView;
	}
}
