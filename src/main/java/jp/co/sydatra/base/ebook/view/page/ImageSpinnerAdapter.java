/*
 * Spinner adapter that shows only an icon per row, in both the closed spinner and its drop-down.
 * The text of the item list passed to ArrayAdapter is not shown.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;

final class ImageSpinnerAdapter extends ArrayAdapter {
		final TextMenuPanel owner;
		/**
		 * Drawable resource ids as Integer, read by row position. The list needs at least as many
		 * entries as the item list.
		 */
		final List icons;
		
		ImageSpinnerAdapter(TextMenuPanel owner, Context context, int resource,  
				List objects, List icons) {
			super(context, resource, objects);
			this.owner = owner;
			this.icons = icons;
		}
		
		@Override
		public View getDropDownView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as is, and only its image is replaced.
				convertView = View.inflate(getContext(), LayoutIds.spinner_image_item, null);
			}
			
			ImageView imageView = (ImageView) convertView.findViewById(ViewIds.image1);
			
			imageView.setImageResource((Integer) icons.get(pos));
			return convertView;
		}
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), LayoutIds.spinner_image_item, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(ViewIds.image1);
			imageView.setImageResource((Integer) icons.get(pos));
			return convertView;
		}
	}
