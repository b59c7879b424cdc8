/*
 * Shows the cloud bookshelf: pages of program details loaded by SyncBookListTask are appended to
 * programs, mapped into a single section of index-based loaders, and laid out in the
 * LibraryCloudListView. reload clears everything and asks for offset 0, onSyncBookListLoaded
 * appends a page, records the next offset and rebuilds, and CloudItemCallbacks asks for that
 * offset when scrolling nears the end. The visible progress view is the one in-flight marker for
 * loading, so every path that cancels a load also hides it. Search, clear, the filter radio, the
 * lock event and the end of the flip animation all lead to reload, and the small listener classes
 * reach this fragment's package-visible fields directly.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.util.ScreenUnits;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudImageLoader;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItemInfo;
import jp.co.sydatra.base.ebook.view.library.cloud.LibraryCloudListView;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * クラウド本棚を表示するフラグメント.
 */
public final class CloudBookshelfFragment extends Fragment {
    /**
     * Private and assigned nowhere else in this class, so both base values stay 0, the paddings
     * derived from them in updateLayout are 0, and an empty section ends up 0 high.
     */
    private static int scrollPaddingBase = 0;
    private static int bottomPaddingBase = 0;

    /**
     * Package-visible because FilterCheckedListener compares the checked id with it; checking this
     * button clears showUnlocked.
     */
    static final int buttonAllId = ViewIds.library_cloud_list_button_all;
    private static final int buttonInvisibleId = ViewIds.library_cloud_list_button_invisible;

    /**
     * このフラグメントを生成する.
     * @return このクラスのインスタンス.
     */
    public static CloudBookshelfFragment newInstance() {
        final CloudBookshelfFragment fragment = new CloudBookshelfFragment();
        // An empty Bundle is attached because onActivityCreated writes the title into
        // getArguments(), which would return null if no arguments had been set.
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /** 表示密度スケール */
    private float densityScale;
    /** フォントスケール */
    private float fontScale;
    /** 各アイテム描画時のカバー画像のひな形 */
    Bitmap coverTemplate;
    /** ロード中画像 */
    final Drawable placeholderDrawable = new ColorDrawable(Color.DKGRAY);
    /** アイテムの高さ */
    float itemHeight = 160f;
    /** アイテムの画像部分の高さ */
    float itemImageHeight = 116f;
    /** アイテムの上下マージン */
    float itemScale = 1f;
    /** アイテム間のスペース */
    float itemSpacing = 40f;
    /** スクロールの上下のパディング */
    float scrollPadding = scrollPaddingBase;
    /** スクロールの下部のパディング */
    float bottomPadding = bottomPaddingBase;
    /** 次の読み込み開始番号 */
    int nextPage = 0;

    /** 進捗表示 */
    View progressView;
    /** 一覧ビュー */
    LibraryCloudListView listView;
    /** 検索入力欄 */
    EditText searchEdit;

    /** 書籍リスト読み込みタスク */
    SyncBookListTask loadTask = null;
    /** クラウド書籍登録タスク */
    RegisterCloudBookTask thumbnailTask = null;
    /** 表示対象の番組リスト */
    ArrayList programs = new ArrayList();
    /** セクションリスト */
    ArrayList sections = new ArrayList();
    /** 検索キーワード */
    String searchKeyword = "";
    /** 表示対象切り替えフラグ */
    boolean showUnlocked = true;


    /**
     * 新しい書籍データの読み込みを開始する.
     * @param offset 読み込み開始番号
     */
    void loadNextPage(final int offset) {
        // A visible progress view marks a page load in flight, and further calls are ignored until
        // it is hidden; reload, onPause and onSyncBookListLoaded hide it so the next call can
        // start.
        if (!this.progressView.isShown()) {
            this.nextPage = offset;
            this.progressView.setVisibility(View.VISIBLE);
            this.loadTask = new SyncBookListTask(this);
            this.loadTask.execute(new Void[0]);
        }
    }

    /**
     * 書籍データの取得結果を表示に反映する.
     * @param newData 取得された書籍データ
     */
    private void addPrograms(final ArrayList newData) {
        // Each fetched detail is prepared in place before appending: the author names are joined
        // into its series and its delete flag is refreshed from the device.
        for (int i = 0; i < newData.size(); i++) {
            final ProgramDetail detail = (ProgramDetail) newData.get(i);
            String series;
            // A null author array gives a null series; an empty array gives an empty string,
            // because the join loop never runs.
            if (detail == null || detail.getAuthorArray() == null) {
                series = null;
            } else {
                // Names are joined with a slash in array order, e.g. authors A, B and C give
                // "A/B/C".
                final StringBuilder sb = new StringBuilder();
                final Author[] authors = detail.getAuthorArray();
                for (int j = 0; j < authors.length; j++) {
                    final Author author = authors[j];
                    if (j > 0) {
                        sb.append("/");
                    }
                    sb.append(author.getName());
                }
                series = sb.toString();
            }
            detail.setSeries(series);

            // 削除フラグが立っていなければ端末内の存在を確認する
            if (!detail.isDeleteFlag()) {
                final String syncId = detail.getSyncId();
                final boolean existBook = new NativeMethod4Common().isBookExist(syncId, null);
                // A flag already set in the fetched data is kept; otherwise it becomes true when
                // isBookExist reports the book missing, so afterwards the flag also marks books
                // that are not on the device.
                detail.setDeleteFlag(!existBook);
            }
            newData.set(i, detail);
        }
        // New pages are appended to what is already listed, and rebuildItems then recreates the
        // loader for every program, not only the new ones.
        this.programs.addAll(newData);
        rebuildItems();
    }

    /**
     * 指定位置の番組を一覧から取り除く.
     * @param index 番組の位置
     */
    void removeProgram(final int index) {
        // Removing shifts every later program down by one, so rebuildItems must run to renumber
        // the loaders, whose index fields point into programs.
        this.programs.remove(index);
        rebuildItems();
    }

    /**
     * 書籍リスト読み込みの結果を受け取る.
     * @param info 取得された書籍情報
     * @param status 結果コード (0 で成功)
     * @param message エラーメッセージ
     */
    void onSyncBookListLoaded(final SyncBookInformation info, final int status, final String message) {
        // The task reference and the progress view are cleared first on every outcome, so
        // loadNextPage can start again even after an error.
        this.loadTask = null;
        this.progressView.setVisibility(View.INVISIBLE);
        // A non-zero status shows the message in an error dialog of type 1000 and leaves programs
        // and nextPage unchanged.
        if (status != 0) {
            final Bundle args = new Bundle();
            args.putInt("titleId", StringIds.error);
            args.putString("message", message);
            new CommonDialogFragment().showWithType(getActivity().getSupportFragmentManager(), 1000, args, null);
        } else if (info != null && info.getProgramArray() != null) {
            // nextPage takes the next offset from the reply; CloudItemCallbacks asks for more only
            // while it is above 0.
            this.nextPage = info.getNext();
            addPrograms(info.getProgramArray());
        } else {
            // A successful reply without a program array shows the not-found message and leaves
            // the list unchanged.
            final Bundle args = new Bundle();
            args.putInt("messageId", StringIds.library_cloud_notfound_message);
            new CommonDialogFragment().showWithType(getActivity().getSupportFragmentManager(), 1000, args, null);
        }
    }

    /**
     * 指定位置の番組の登録タスクを開始する.
     * @param index 番組の位置
     */
    void startRegisterTask(final int index) {
        // The previous registration task is cancelled and dropped first, so thumbnailTask refers
        // to at most one task.
        cancelThumbnailTask();
        this.thumbnailTask = new RegisterCloudBookTask(this);
        // The program index is passed boxed as the task's only parameter.
        this.thumbnailTask.execute(new Integer[] { Integer.valueOf(index) });
    }

    /**
     * {@link #programs} から {@link #sections} を生成する.
     */
    final void rebuildItems() {
        // Always yields exactly one section whose entry i is a loader for programs index i; with
        // no programs that section is empty.
        this.sections.clear();
        final CloudItemInfo section = new CloudItemInfo();
        for (int i = 0; i < this.programs.size(); i++) {
            final CloudImageLoader image = new CloudImageLoader(i);
            section.entries.add(image);
        }
        this.sections.add(section);
        refreshList();
    }

    /**
     * 一覧のレイアウトとアダプタを更新する.
     */
    final void refreshList() {
        // レイアウトを更新
        updateLayout();
        // A new listener and a new adapter are installed on every refresh, after updateLayout has
        // set the scroll range.
        this.listView.setListener(new CloudListListener(this));
        this.listView.setAdapter(new CloudListAdapter(this, new CloudDataCallbacks(this), new CloudItemCallbacks(this)));
        this.listView.updateBounds();
    }

    /**
     * セクション表示サイズを更新する.
     */
    final void updateLayout() {
        // Sizes scale from 160 and 116 by densityScale, which is 0.6 times the screen density; at
        // density 2.0 that is 1.2, giving itemHeight 192, itemImageHeight 139.2, itemScale 1.2 and
        // itemSpacing 192 / 7, about 27.4.
        this.itemHeight = 160f * this.densityScale;
        this.itemImageHeight = 116f * this.densityScale;
        this.itemScale = 1f * this.densityScale;
        this.itemSpacing = this.itemHeight / 7f;
        // スクロールの上下のパディング
        this.scrollPadding = scrollPaddingBase * this.densityScale;
        // スクロールの下部のパディング
        this.bottomPadding = bottomPaddingBase * this.fontScale;
        float scrollY = 0;
        for (final Iterator i = this.sections.iterator(); i.hasNext();) {
            final CloudItemInfo info = (CloudItemInfo) i.next();
            if (info.entries.size() == 0) {
                // An empty section is bottomPadding * 2 high, which is 0 while the base is 0.
                info.height = this.bottomPadding * 2;
            } else {
                // Each entry takes itemHeight plus twice itemScale plus 8; at density 2.0 with 10
                // programs that is (192 + 2.4 + 8) * 10 = 2024. CloudDataCallbacks.onCellChanged
                // repeats this formula, so the two must change together.
                info.height =
                    (this.itemHeight + this.itemScale * 2f + 8) * info.entries.size() +
                    this.bottomPadding;
            }
            // Every section also adds scrollPadding above and below itself.
            scrollY += info.height + this.scrollPadding * 2;
        }
        // The range is the content height minus the view height, floored at 0 when everything
        // fits; 2024 in an 800-high list gives 1224. Before layout getHeight() is 0, so the range
        // equals the whole content height.
        final float scrollHeight = Math.max(0, scrollY - this.listView.getHeight());
        this.listView.setScrollRange(scrollHeight);
    }

    /**
     * 登録タスクをキャンセル.
     */
    final void cancelThumbnailTask() {
        if (this.thumbnailTask != null) {
            // The field is nulled after cancelling, so a second call finds nothing to cancel and
            // does nothing.
            this.thumbnailTask.cancel(false);
            this.thumbnailTask = null;
        }
    }

    /**
     * 一覧を初期化して再読み込みする.
     */
    public final void reload() {
        // A running page load is cancelled and the progress view hidden, because loadNextPage
        // refuses to start while that view is shown.
        if (this.loadTask != null) {
            this.loadTask.cancel(false);
            this.loadTask = null;
        }
        this.progressView.setVisibility(View.INVISIBLE);
        // Both lists are emptied before the bounds are recomputed and the scroll is reset.
        this.programs.clear();
        this.sections.clear();
        this.listView.updateBounds();
        // The scroll reset runs between PooledAnimator.obtain() and release(), with active cleared
        // on the obtained instance first.
        PooledAnimator.obtain().active = false;
        this.listView.resetScroll();
        this.listView.setScrollPoint(0);
        PooledAnimator.release();
        // 0番から読み込み
        loadNextPage(0);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // タイトル設定
        getArguments().putString("title", getString(StringIds.library_menu_cloud_bookshelf));
        // The host activity must be a LibraryBaseView; it is switched to the cloud bookshelf mode.
        final LibraryBaseView activity = (LibraryBaseView) getActivity();
        activity.setMode(LibraryTabs.CLOUD_BOOKSHELF);

        // 下部メニューを更新
        final Fragment bottomMenu = getFragmentManager().findFragmentById(ViewIds.library_frame_bottom);
        // A popup left open by the bottom menu fragment is dismissed; any other kind of fragment
        // in that frame is left alone.
        if (bottomMenu instanceof BottomMenuFragment) {
            ((BottomMenuFragment) bottomMenu).dismissPopup();
        }

        // DPの倍率を取得
        this.densityScale = 0.6f * ScreenUnits.getDensity();
        this.fontScale = ScreenUnits.getScaledFontDensity();

        // Decoded once here; CloudItemCallbacks shows it as the cover of every item until that
        // item's thumbnail arrives.
        this.coverTemplate = BitmapFactory.decodeResource(getActivity().getResources(),
            DrawableResources.cover_template);
        // progressView must be bound before any load starts, since loadNextPage, reload, onPause
        // and the callbacks all read it.
        this.progressView = getView().findViewById(ViewIds.view_actionbar_progress);

        // イベント設定
        this.searchEdit = (EditText) getView().findViewById(ViewIds.edit_search);
        // No page load starts here; reload is reached from these listeners, the filter, the lock
        // event and the end of the flip animation.
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        getView().findViewById(ViewIds.btn_text_clear).setOnClickListener(new ClearSearchClickListener(this));
        // 表示対象切り替え
        final RadioGroup group =
            (RadioGroup) getView().findViewById(ViewIds.library_cloud_list_radio_group_filter);
        // The initial check is made before the listener is attached, so it does not trigger
        // FilterCheckedListener's reload; showUnlocked true selects the other button, not the all
        // button.
        group.check(this.showUnlocked ? buttonInvisibleId : buttonAllId);
        group.setOnCheckedChangeListener(new FilterCheckedListener(this));
        final View buttonAll = group.findViewById(buttonAllId);
        // The all button is offered only when the secret library feature is on and LibrarySecurity
        // reports it locked.
        ViewHelper.setVisibleOrGone(buttonAll, AppConfig.SECRET_LIBRARY_ENABLED && LibrarySecurity.isLocked());
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Registration here pairs with unregister in onDetach, so the fragment is registered with
        // the primary cache only while attached.
        CacheHolder.getPrimaryCache().register(this);
    }

    @Override
    public final Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        // Only fragment open and close transitions get the flip; every other transition falls back
        // to the default animation.
        if (transit != FragmentTransaction.TRANSIT_FRAGMENT_OPEN &&
            transit != FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        this.listView.requestLayout();
        final FlipAnimation result = new FlipAnimation(enter);
        // The end of the flip calls reload, so the list is fetched once the transition has
        // finished.
        result.setAnimationListener(new AnimationEndListener(this));
        return result;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.library_cloud, null);
        // listView is bound as soon as the layout is inflated, since refreshList, updateLayout,
        // reload and the callbacks all use it.
        this.listView = (LibraryCloudListView) view.findViewById(ViewIds.list);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        CacheHolder.getPrimaryCache().unregister(this);
    }

    @Override
    public final void onPause() {
        // Leaving the screen cancels the page load and the registration task and hides the
        // progress view, so loadNextPage is not blocked on return.
        if (this.loadTask != null) {
            this.loadTask.cancel(false);
            this.loadTask = null;
        }
        this.progressView.setVisibility(View.INVISIBLE);
        cancelThumbnailTask();
        super.onPause();
    }

    /**
     * The "all" button is hidden while event.enabled is set and shown otherwise. When enabled,
     * showUnlocked is cleared and the list reloads.
     */
    @com.squareup.otto.Subscribe
    public final void onSecretLibraryLockedEvent(final FlagHolder event) {
        // With the secret library feature off, the event changes nothing.
        if (AppConfig.SECRET_LIBRARY_ENABLED) {
            ViewHelper.setVisibleOrGone(getView().findViewById(buttonAllId), event.enabled);
            if (event.enabled) {
                // When enabled, the filter switches to showing everything and the list starts
                // again from offset 0.
                this.showUnlocked = false;
                reload();
            }
        }
    }
}
