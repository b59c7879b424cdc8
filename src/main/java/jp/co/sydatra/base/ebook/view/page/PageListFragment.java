/*
 * Base class for the viewer's list and grid fragments. When the activity is created, and again on
 * each configuration change, it records the orientation. If the overlay is in list mode it calls
 * the subclass's populate to build the content; otherwise it resets the overlay to none.
 * onActivityCreated first takes the page view and book data from the hosting ViewerActivity, so
 * subclasses can use pageView and bookData from populate onward, and the host must be a
 * ViewerActivity.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationManager;
import jp.co.sydatra.ebook.core.common.HBPageView;

/**
 * リスト・グリッドで画面を構成するFragmentの基底クラス。 populate()をオーバーライドすれば、Viewにリストやグリッドを表示
 * getViewerActivity()で、Activityを取得できる。
 */
public abstract class PageListFragment extends Fragment {
    /**
     * 一覧モード表示中に呼ばれ、内容を構築する
     */
    abstract protected void populate();

    /**
     * 自分を表示するViewerActivityを取得する
     *
     * @return 自分を表示しているViewerActivity
     */
    protected ViewerActivity getViewerActivity() {
        return (ViewerActivity) getActivity();
    }

    /**
     * Activityからのコールバック メンバの初期化を行い、一覧モードであれば内容をpopulateする
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 画面の縦横
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        pageView = ((ViewerActivity) getActivity()).pageView;
        bookData = ((ViewerActivity) getActivity()).viewerData;
        // Any mode other than LIST is forced to NONE and populate is skipped, so no content is
        // built while the list is not shown.
        if (((ViewerActivity) getActivity()).overlay.getOverlayMode() != OverlayMode.LIST) {
            ((ViewerActivity) getActivity()).overlay.setOverlayMode(OverlayMode.NONE, null);
        } else {
            populate();
        }
    }

    /**
     * Activityからのコールバック 画面が回転したりした場合に動作する
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 画面の縦横
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // populate runs again after a rotation so that column counts and sizes follow the new
        // landscape flag; subclasses rebuild and set a new adapter each time.
        if (((ViewerActivity) getActivity()).overlay.getOverlayMode() != OverlayMode.LIST) {
            ((ViewerActivity) getActivity()).overlay.setOverlayMode(OverlayMode.NONE, null);
        } else {
            populate();
        }
    }

    /**
     * ページインデックスから任意のページを見つける
     *
     * @param index
     *            見つけたいページインデックス
     * @return 指定されたページインデックスのAnnotationSummary、なければnull
     */
    protected AnnotationSummary findPageByIndex(final int index) {
        // Reloads the bookmarks on each call and scans them in list order, returning the first
        // whose markType equals index. It returns null when nothing matches or the list is empty.
        AnnotationSummary page = null;
        // しおり情報を読み込み
        for (AnnotationSummary p : bookData.loadBookmarks(false)) {
            if (p.markType == index) {
                page = p;
                break;
            }
        }
        return page;
    }

    protected boolean landscape;
    protected HBPageView pageView;
    protected AnnotationManager bookData;
}
