/*
 * Fills the all-pages grid. Each cell shows a page-number label and a bookmark marker, and starts
 * an HBPageThumbnail load whose ThumbnailLoadListener sets the image later. A click on a cell goes
 * through ThumbnailClickListener2. With reverseOrder each row is mirrored, so pages run from right
 * to left.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

final class ThumbnailGridAdapter extends BaseAdapter 
{
	final AllPagesGridFragment fragment;
	final int thumbnailWidth,thumbnailHeight,columnCount;
	final boolean reverseOrder;
	
	ThumbnailGridAdapter(AllPagesGridFragment fragment,int width,int height,boolean reverseOrder,int columnCount)
	{
		this.fragment = fragment;
		thumbnailWidth  = width;
		thumbnailHeight = height;
		this.reverseOrder = reverseOrder;
		this.columnCount = columnCount;
	}

	@Override
	public final int getCount() 
	{
		int pageCount = this.fragment.pageView.getTotalPageCount();
		int count;
		
		if(pageCount == 0)
		{
			count = 0;
		}
		else if(reverseOrder)
		{
			// Reverse order rounds the count up to full rows so the last row can be mirrored.
			// Example: 7 pages and 3 columns give ((7-1)/3+1)*3 = 9 cells.
			count = ((pageCount - 1) / columnCount + 1) * columnCount;
		}
		else
		{
			count = pageCount;
		}
		
		return count;
	}

	@Override
	public final Object getItem(int position) 
	{
		return null;
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	@Override
	public final View getView(int i, View convert_view, ViewGroup parent)
	{
		
		if(convert_view == null)
		{
			convert_view = View.inflate(this.fragment.getActivity(), LayoutIds.viewer_thumbnail_item, null);
			convert_view.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth+20,thumbnailHeight+20));
			convert_view.setPadding(10, 10, 10, 10);
		}
		View view = convert_view;
		
		final int position;
		if(reverseOrder)
		{
			// Mirrors the column within its row. With 3 columns, cell 0 shows page index 2 and
			// cell 2 shows 0. With 7 pages, cells 6 and 7 map to indexes 8 and 7 and stay
			// invisible, while cell 8 shows index 6.
			position = (i / columnCount) * columnCount + columnCount - 1 - (i % columnCount);
		}
		else
		{
			position = i;
		}
		
		if(position >= fragment.pageView.getTotalPageCount())
		{
			view.setVisibility(View.INVISIBLE);
		}
		else
		{
			view.setVisibility(View.VISIBLE);
			
			// The tag records which page this recycled cell now shows; ThumbnailLoadListener
			// checks it before drawing.
			view.setTag(position);
			ImageView bookmarkImage = (ImageView)view.findViewById(ViewIds.image_bookmark);
			if(fragment.findPageByIndex(position) != null)
			{
				bookmarkImage.setVisibility(View.VISIBLE);
			}
			else
			{
				bookmarkImage.setVisibility(View.INVISIBLE);
			}
						
			view.setOnClickListener(new ThumbnailClickListener2(this,position));
			
			TextView indexLabel = (TextView)view.findViewById(ViewIds.viewer_thumbnail_index);
			indexLabel.setText(Integer.toString(position + 1));
			indexLabel.setVisibility(View.VISIBLE);
			
			final ImageView pageImage = (ImageView)view.findViewById(ViewIds.image_page);
			
			// A recycled cell may still be loading another page's thumbnail, so that load is
			// cancelled and detached before the grey placeholder and the new load take its place.
			if(pageImage.getTag() instanceof HBPageThumbnail)
			{
				((HBPageThumbnail)pageImage.getTag()).cancel();
				((HBPageThumbnail)pageImage.getTag()).setListener(null);
				pageImage.setTag(null);
			}
			
			pageImage.setImageResource(ColorRes.gray8);
			HBPageThumbnail thumbnail = fragment.pageView.getPageThumbnail(position,thumbnailWidth,thumbnailHeight);
			if(thumbnail != null)
			{
				thumbnail.setListener(new ThumbnailLoadListener(this,view,position,pageImage,indexLabel));
				thumbnail.execute();
				pageImage.setTag(thumbnail);
			}
		}
		

		return view;
	}

}
