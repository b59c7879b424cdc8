/*
 * Shows every page of the book as thumbnails in a fast-scrolling GridView created in onCreateView.
 * populate sizes the thumbnails from the screen width and the column count, then attaches a
 * ThumbnailGridAdapter and scrolls to the first shown page; it uses pageView and landscape from
 * PageListFragment.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public final class AllPagesGridFragment extends PageListFragment
{
	private GridView gridView;
	
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		gridView = new GridView(this.getActivity());
		gridView.setFastScrollEnabled(true);
		return gridView;
	}

	@Override
	protected final void populate() 
	{
		final DisplayMetrics metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int width = metrics.widthPixels;
		final int columnCount;
		
		// A "column" argument takes priority; without it the grid has 6 columns in landscape and 3
		// in portrait.
		if(this.getArguments().containsKey("column"))
		{
			columnCount = this.getArguments().getInt("column");
		}
		else if(landscape)
		{
			columnCount = 6;
		}
		else
		{
			columnCount = 3;
		}
		
			
		final GridView view = this.gridView;
		view.setNumColumns(columnCount);
			
		final int defaultPage;
		if(pageView.getPageIndexes() != null)
		{
			defaultPage = pageView.getPageIndexes()[0];
		}
		else
		{
			defaultPage = 0;
		}
		
		
		Point size = this.pageView.getPageSize(defaultPage);
		// Each cell is one column wide: 20 px is taken off here, and the adapter adds it back as
		// 10 px of padding on each side. Example: 1080 px wide with 3 columns gives 340 px, and an
		// 800x600 page (width x height) then gives 340*600/800 = 255 px high.
		int thumbWidth  = width / columnCount - 20;
		int thumbHeight = thumbWidth * size.y / size.x;
		
		//配置設定
		final boolean reverseOrder = this.pageView.getBinding() == 2;
		
		ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(this,thumbWidth,thumbHeight,reverseOrder,columnCount);
		view.setAdapter(adapter);
		view.setSelection(defaultPage);	
	}
}
