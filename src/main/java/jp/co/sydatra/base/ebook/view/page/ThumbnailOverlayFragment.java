/*
 * Runs the thumbnail overlay, whose tabs for all pages, bookmarks and annotations each replace the
 * fragment in the main thumbnail area. onActivityCreated checks for THUMBNAIL mode, binds the tabs
 * and the top-bar close button, and opens the tab named by the "tabType" argument, or all pages by
 * default. The bookmark and annotation tabs read their lists from the activity's
 * AnnotationManager. A bottom bar hidden during a tutorial is shown again in onDestroyView.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationManager;

/*
 * サムネイルページのメニューフラグメント
 */

public final class ThumbnailOverlayFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Set in onActivityCreated and read by the tab clicks; it stays null when the mode check
	 * returns early.
	 */
	private AnnotationManager pageData;

	public static ThumbnailOverlayFragment newInstance(Bundle bundle)
	{
		ThumbnailOverlayFragment thumb = new ThumbnailOverlayFragment();
		thumb.setArguments(bundle != null ? bundle : new Bundle());
		return thumb;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// If the overlay is no longer in THUMBNAIL mode, it is reset to NONE and nothing is bound.
		int mode = ((ViewerActivity) super.getActivity()).overlay.getOverlayMode();
		if (mode != OverlayMode.THUMBNAIL)
		{
			((ViewerActivity) super.getActivity()).overlay.setOverlayMode(OverlayMode.NONE, null);
			return;
		}

		pageData = ((ViewerActivity) super.getActivity()).viewerData;
		// イベントリスナー設定
		this.getView().findViewById(ViewIds.tab_thumbnail_all).setOnClickListener(this);
		this.getView().findViewById(ViewIds.tab_thumbnail_bookmark).setOnClickListener(this);
		View anno = this.getView().findViewById(ViewIds.tab_thumbnail_annotation);
		// For book type 0 the annotation tab is hidden and gets no listener, so it cannot be
		// chosen.
		if (((ViewerActivity) super.getActivity()).pageView.getBookType() == 0)
		{
			anno.setVisibility(View.GONE);
		}
		else
		{
			anno.setVisibility(View.VISIBLE);
			this.getView().findViewById(ViewIds.tab_thumbnail_annotation).setOnClickListener(this);
		}
		this.getActivity().findViewById(ViewIds.viewer_top_bar).findViewById(ViewIds.button_close).setOnClickListener(this);

		// 初期化
		if (getArguments().containsKey("tabType"))
		{
			switch ((PageListType) getArguments().getSerializable("tabType"))
			{
			case ALL_PAGES:
				this.selectTab(PageListType.ALL_PAGES, ViewIds.tab_thumbnail_all);
				break;
			case BOOKMARKS:
				this.selectTab(PageListType.BOOKMARKS, ViewIds.tab_thumbnail_bookmark);
				break;
			case ANNOTATIONS:
				this.selectTab(PageListType.ANNOTATIONS, ViewIds.tab_thumbnail_annotation);
				break;
			}
		}
		else
		{
			this.selectTab(PageListType.ALL_PAGES, ViewIds.tab_thumbnail_all);
		}

		// チュートリアル表示中はメニューが見えないように設定
		ViewerOverlay mo = ((ViewerActivity) super.getActivity()).overlay;
		// While reflowState is not TutorialKind.NONE the bottom bar is hidden; onDestroyView makes
		// it visible again.
		if (mo.getViewerActivity().reflowState != TutorialKind.NONE)
		{
			mo.bottomBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDestroyView()
	{
		// Any running animation is cleared first, so the bottom bar is visible again whatever the
		// tutorial or an animation left behind.
		ViewerOverlay mo = ((ViewerActivity) super.getActivity()).overlay;
		mo.bottomBar.clearAnimation();
		mo.bottomBar.setVisibility(View.VISIBLE);
		super.onDestroyView();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(LayoutIds.viewer_overlay_thumbnail, null);
	}

	/**
	 * Puts a new fragment for type into the content area and marks the tab with resId as selected.
	 * It does nothing when the fragment has no view, because the tab row is looked up in that
	 * view.
	 */
	private void selectTab(PageListType type, int resId)
	{
		if (this.getView() == null)
		{
			return;
		}

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		switch (type)
		{
		case ALL_PAGES:
		{
			AllPagesGridFragment allPages = new AllPagesGridFragment();
			allPages.setArguments(new Bundle());
			transaction.replace(ViewIds.viewer_thumbnails_layout_main, allPages);
			break;
		}
		case BOOKMARKS:
		{
			ThumbnailGridFragment bookmarks = new ThumbnailGridFragment();
			bookmarks.setArguments(new Bundle());
			transaction.replace(ViewIds.viewer_thumbnails_layout_main, bookmarks);
			break;
		}
		case ANNOTATIONS:
		{
			AnnotationListFragment annotations = new AnnotationListFragment();
			annotations.setArguments(new Bundle());
			transaction.replace(ViewIds.viewer_thumbnails_layout_main, annotations);
			break;
		}
		}
		transaction.commit();

		ViewGroup parent = (ViewGroup) this.getView().findViewById(ViewIds.viewer_thumbnails_layout_tabs);
		// Only the child of the tab row whose id is resId stays selected.
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View tab = parent.getChildAt(i);
			tab.setSelected(tab.getId() == resId);
		}
	}

	/**
	 * Close resets the overlay to NONE. An already selected tab is not rebuilt. The bookmark and
	 * annotation tabs first load their list, and show a toast instead of switching when the list
	 * is null or empty.
	 */
	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
		if (id == ViewIds.button_close)
		{
			((ViewerActivity) super.getActivity()).overlay.setOverlayMode(OverlayMode.NONE, null);
		}
		else if (id == ViewIds.tab_thumbnail_all)
		{
			if (!v.isSelected())
			{
				selectTab(PageListType.ALL_PAGES, id);
			}
		}
		else if (id == ViewIds.tab_thumbnail_bookmark)
		{
			List<?> bookmark = pageData.loadBookmarks(false);
			if (bookmark == null || bookmark.size() == 0)
			{
				Toast.makeText(getActivity(), StringIds.viewer_no_bookmarks, Toast.LENGTH_SHORT).show();
			}
			else if (!v.isSelected())
			{
				this.selectTab(PageListType.BOOKMARKS, id);
			}
		}
		else if (id == ViewIds.tab_thumbnail_annotation)
		{
			List<?> anno = pageData.loadAnnotations(false);
			if (anno == null || anno.size() == 0)
			{
				Toast.makeText(getActivity(), StringIds.viewer_no_annotations, Toast.LENGTH_SHORT).show();
			}
			else if (!v.isSelected())
			{
				this.selectTab(PageListType.ANNOTATIONS, id);
			}
		}
	}
}
