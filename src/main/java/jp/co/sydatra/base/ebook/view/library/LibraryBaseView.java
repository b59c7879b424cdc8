package jp.co.sydatra.base.ebook.view.library;

import android.graphics.drawable.Drawable;

import jp.co.sydatra.base.ebook.LockScreenActivity;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager2;

/**
 * 本棚ページベースです.
 */
public abstract class LibraryBaseView extends LockScreenActivity {
    /**
     * ビューの表示モードを変更します.
     * @param mode 表示モードです。
     */
    public abstract void setMode(int mode);

    /**
     * 本一覧の背景を設定します.
     * @param background 背景です。
     */
    public abstract void setTopBarBackground(Drawable background);

    /**
     * サイドメニューを開けるか判別します.
     * @return 開ける場合True.
     */
    protected abstract boolean isSideMenuEnabled();

    /**
     * 選択モードか判別します.
     * @return 選択モードの場合True.
     */
    public abstract boolean isSelectionMode();

    /**
     * 本一覧を取得します.
     * @return 本一覧です。
     */
    public abstract BookShelfManager2 getBookList();
}
