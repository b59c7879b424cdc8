/*
 * Shows a screen with two tabs, import and export, whose content is DropboxImportFragment or
 * DropboxExportFragment inside a FragmentTabHost. The tab host uses the child fragment manager, so
 * the tab fragments live inside this fragment. Creating the view also stores a title in the
 * arguments, switches the LibraryActivity to CLOUD mode and closes the bottom menu's popup. Open
 * and close transitions use a FlipAnimation.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.library.BottomMenuFragment;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryTabs;

public final class DropboxFragment extends Fragment {

	// ////////////////////////////////////////////////////////////////
	// Constructor

	public static DropboxFragment newInstance() {

		final DropboxFragment instance = new DropboxFragment();
		// onCreateView writes into getArguments(), so an instance must carry a Bundle; one made
		// with only the constructor would fail there with a NullPointerException.
		instance.setArguments(new Bundle());

		return instance;
	}


	private FragmentTabHost tabHost;

	// ////////////////////////////////////////////////////////////////
	// Fragment lifecycle

	@Override
	public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Only open and close transitions flip; any other transit, such as TRANSIT_NONE, falls
		// back to the default animation.
		if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN
		 || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
			return new FlipAnimation(enter);
		} else {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(LayoutIds.library_dropbox, container, false);
		// Requires the Bundle set by newInstance and, for the cast below, a LibraryActivity host;
		// any other activity throws ClassCastException.
		getArguments().putString("title", getString(StringIds.library_menu_cloud_dropbox));
		((LibraryActivity)getActivity()).setMode(LibraryTabs.CLOUD);

		// Only a BottomMenuFragment in the bottom frame has its popup closed; any other fragment,
		// or none, is left alone.
		Fragment fragment = getFragmentManager().findFragmentById(ViewIds.library_frame_bottom);
		if (fragment instanceof BottomMenuFragment) {
			((BottomMenuFragment)fragment).dismissPopup();
		}

		this.tabHost = (FragmentTabHost)view.findViewById(android.R.id.tabhost);
		// setup must run before addTab; tab content is placed in the view with id content.
		this.tabHost.setup(getActivity(), this.getChildFragmentManager(), ViewIds.content);

		{
			final String tabTitle = getString(StringIds.library_dropbox_list_import);
			// The same localized string serves as both the tab tag and its visible label.
			final TabSpec tabSpec = this.tabHost.newTabSpec(tabTitle);
			tabSpec.setIndicator(tabTitle);
			this.tabHost.addTab(tabSpec, DropboxImportFragment.class, null);
		}

		{
			final String tabTitle = getString(StringIds.library_dropbox_list_export);
			final TabSpec tabSpec = this.tabHost.newTabSpec(tabTitle);
			tabSpec.setIndicator(tabTitle);
			this.tabHost.addTab(tabSpec, DropboxExportFragment.class, null);
		}

		// Runs after both tabs exist and expects each indicator to hold a TextView with
		// android.R.id.title.
		for (int i=0; i < tabHost.getTabWidget().getChildCount(); i++) {
			TextView textView = (TextView) this.tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			textView.setTextColor(Color.WHITE);
		}
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// Drops the reference together with the view so the destroyed view hierarchy is not kept
		// by the fragment.
		this.tabHost = null;
	}
}
