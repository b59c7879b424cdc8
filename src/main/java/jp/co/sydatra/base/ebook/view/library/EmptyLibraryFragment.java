/*
 * Fragment shown when the library is empty. It inflates the library_empty layout and plays a
 * FlipAnimation on fragment open and close transitions; every other transition falls back to the
 * default Fragment animation.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.view.FlipAnimation;

public final class EmptyLibraryFragment extends Fragment 
{
    public static EmptyLibraryFragment newInstance() 
    {
    	EmptyLibraryFragment fragment = new EmptyLibraryFragment();
        // An empty Bundle is attached so that getArguments() returns a bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }
    
	@Override
	public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
	{
		switch (transit) {
		case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
		case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
            return new FlipAnimation(enter);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With null as the root, the view is not attached here, and the container argument goes
		// unused.
		return inflater.inflate(LayoutIds.library_empty, null);
	}
}
