package jp.co.sydatra.base.ebook.view;

import android.app.Activity;

import jp.co.sydatra.base.ebook.StyleIds;

/**
 * アプリ全体でのダイアログ基底クラス
 */
public abstract class BaseDialog extends PanelPopupWindow {
    /**
     * initViews and bindListeners run inside this constructor, before subclass field initializers,
     * so those fields are still unset there. Views are set up before listeners.
     */
    public BaseDialog(Activity context, int themeId) {
        super(context, themeId);
        setAnimationStyle(StyleIds.AnimationFloatInOutBottom);

        // Viewの初期化を行う
        initViews();

        // リスナーの設定を行う
        bindListeners();
    }

    /**
     * Viewの初期化
     */
    public abstract void initViews();

    /**
     * リスナーの設定
     */
    public abstract void bindListeners();
}
