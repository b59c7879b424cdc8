/*
 * Hides a search ListView only once its hiding animation ends, so the list stays visible while the
 * animation plays and then takes no layout space.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

final class HideListViewListener implements Animation.AnimationListener 
{
	final SearchFragment owner;
	final ListView listView;
	
	HideListViewListener(SearchFragment owner, ListView listView)
	{
		this.owner = owner;
		this.listView = listView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		listView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) 
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

}
