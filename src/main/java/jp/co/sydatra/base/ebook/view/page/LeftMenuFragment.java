/*
 * Left side menu of the viewer. It holds the menu sections, the page view and the annotation
 * manager, which the load tasks, item listeners and delete callbacks reach through their owner
 * chain. It also keeps one reference per background task. loadBookmarks and loadAnnotations cancel
 * any previous task before starting a new one, and each task clears its field when it finishes.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.HomeMenuFragment;
import jp.co.sydatra.base.ebook.view.SideMenuSection;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationManager;
import jp.co.sydatra.ebook.core.common.HBPageView;

public final class LeftMenuFragment extends HomeMenuFragment {
    SideMenuSection indexTab, bookmarkTab, annotationTab, menuTab, searchTab;
    BookIndexTask bookIndexTask;
    ThumbnailLoadTask pageIndexTask;
    BookmarkLoadTask bookmarkTask;
    AnnotationLoadTask annotationTask;

    HBPageView pageView;
	AnnotationManager pageMarks;

    /**
     * A null book is not purchasable; otherwise any purchase device code other than the OWN and
     * PREIN codes counts as purchasable.
     */
    static boolean isPurchasable(Book book) {
        if (book == null) return false;
        int purchaseDevice = book.getPurchaseDevice();
        return purchaseDevice != PurchaseType.PURCHASE_TYPE_OWN.code
                && purchaseDevice != PurchaseType.PURCHASE_TYPE_PREIN.code;
    }

    public static LeftMenuFragment newInstance() {
        LeftMenuFragment instance = new LeftMenuFragment();

        Bundle args = new Bundle();
        args.putBoolean("isLeft", true);
        args.putBoolean("isLastBookVisible", false);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void closeMenu() {
        getViewerActivity().slidingMenu.closeMenu();
    }

    ViewerActivity getViewerActivity() {
		return (ViewerActivity) getActivity();
	}

	public void updatePadding() {
		// Does nothing until the view exists, so a call before onCreateView has no effect.
		if (getView() == null) return;

		// Pads top and bottom by the status bar inset when the "page_statusbar" preference is on,
		// which is the default; otherwise all padding is removed.
		if (PrefsStore.getBooleanPreference("page_statusbar", true)) {
			Rect padding = ViewerOverlay.getStatusBarPadding(getActivity());
			getView().setPadding(0, padding.top, 0, padding.bottom);
		} else {
			getView().setPadding(0, 0, 0, 0);
		}
	}

	public void loadBookmarks() {
		// cancel(false) does not interrupt a running doInBackground; the old task stops at its
		// next isCancelled check.
		if (bookmarkTask != null) bookmarkTask.cancel(false);
		bookmarkTask = new BookmarkLoadTask(this);
		bookmarkTask.execute();
	}

	public void loadAnnotations() {
		if (annotationTask != null) annotationTask.cancel(false);
		annotationTask = new AnnotationLoadTask(this);
		annotationTask.execute();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		logoutEnabled = false;
		getView().findViewById(ViewIds.button_menu_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.button_menu_back) {
                getActivity().finish();
		}

		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.viewer_leftmenu, null);
	}
}
