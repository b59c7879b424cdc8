package jp.co.sydatra.base.ebook.view;

import android.app.Activity;

import jp.co.sydatra.base.ebook.StyleIds;

/**
 * アプリ全体でのダイアログ基底クラス
 */
public abstract class BaseDialog extends PanelPopupWindow {
    /**
     * initViews and syncViews run inside this constructor, before subclass field initializers,
     * so those fields are still unset there. Views are set up before they are synced.
     */
    public BaseDialog(Activity context, int themeId) {
        super(context, themeId);
        setAnimationStyle(StyleIds.AnimationFloatInOutBottom);

        // Viewの初期化を行う
        initViews();

        // 表示を現在の状態に合わせる
        syncViews();
    }

    /**
     * Viewの初期化
     */
    public abstract void initViews();

    /**
     * 表示を現在の状態に合わせる
     */
    public abstract void syncViews();
}
