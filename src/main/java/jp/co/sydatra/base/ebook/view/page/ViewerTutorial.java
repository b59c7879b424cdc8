/*
 * Builds and starts the viewer tutorial. showTutorial toggles the overlay, then walks the tutorial
 * titles in an array resource. For each title it gives a parameter object the next and skip
 * labels, the status bar padding, and the title and message ids. Steps tied to a control also get
 * that view's id. Each step's kind is found from its title resource id. The TEXTMENU step is
 * dropped when the page view's book type is 0, and the last entry also gets a close label. Each
 * queued step carries a TutorialStepListener for its kind, and the popup helper is started once
 * the loop ends.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;

import com.b.a.k;
import com.b.a.s;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.MiscRes;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.PopupController;

/**
 * 本文ビューで表示するチュートリアルを制御するコントローラクラス
 */
public final class ViewerTutorial extends PopupController {
    /**
     * コンストラクタ。
     */
    public ViewerTutorial(final Activity activity) {
        super(activity);
    }

    /**
     * チュートリアルを表示する
     */
    public void showTutorial() {
        // The overlay is toggled before any popup is queued.
        super.toggleOverlay();

        final Resources resources = EbookApplication.getAppContext().getResources();

        final TypedArray typedArray =
                resources.obtainTypedArray(MiscRes.viewer_tutorials);
        // The status bar padding is computed once and passed to every step.
        final Rect statusBar = ViewerOverlay.getStatusBarPadding(activity);
        // チュートリアルの数だけポップアップを用意
        for (int i = 0; i < typedArray.length(); i++) {
            s params = new s();
            // next button（全ポップアップ共通）
            params.a(resources
                    .getString(StringIds.tutorial_next));
            // skip button（全ポップアップ共通）
            params.b(resources
                    .getString(StringIds.tutorial_skip));
            params.a(statusBar);
            k options = new k();
            // Every step starts with options.b set to true; HISTORY, STYLEMENU and OTHERSMENU also
            // set options.d.
            options.b = true;
            // アレイリソースからタイトルのリソースIDを取得
            final int titleId = typedArray.getResourceId(i, 0);

            // 各チュートリアル手順の設定
            final TutorialType tutorial = TutorialType.fromTitleResId(titleId);
            switch (tutorial) {
                // PAGING, FASTPAGING and PINCH pass only a title and message, with no view id and
                // no 0.5f value.
                case PAGING:
                    // ページめくりの手順
                    params.a(titleId,
                            StringIds.viewer_tutorial_message_paging);
                    break;
                case FASTPAGING:
                    // 高速ページめくりの手順
                    params.a(titleId,
                            StringIds.viewer_tutorial_message_fastpaging);
                    break;
                case ALLPAGES:
                    // ページ一覧ボタンの手順
                    params.a(ViewIds.button_thumbnails);
                    params.a(titleId, StringIds.viewer_tutorial_message_allpages);
                    params.a(0.5f);
                    break;
                case BOOKMARK:
                    // しおりボタンの手順
                    params.a(ViewIds.button_bookmark);
                    params.a(titleId, StringIds.viewer_tutorial_message_bookmark);
                    params.a(0.5f);
                    break;
                case HISTORY:
                    // 戻るボタンの手順
                    options.d = true;
                    params.a(ViewIds.button_undo);
                    params.a(titleId, StringIds.viewer_tutorial_message_history);
                    params.a(0.5f);
                    break;
                case PINCH:
                    // ピンチ操作の手順
                    params.a(titleId, StringIds.viewer_tutorial_message_pinch);
                    break;
                case LEFTMENU:
                    // 左サイドメニューの説明
                    params.a(ViewIds.viewer_bottombar_index);
                    params.a(titleId, StringIds.viewer_tutorial_message_leftmenu);
                    // LEFTMENU alone also passes the value built from -400.0f and -400.0f.
                    params.a(com.b.a.l.a(-400.0f, -400.0f));
                    params.a(0.5f);
                    break;
                case TEXTMENU:
                    // テキストボタンメニューの説明（bookTypeが0の場合は省略）
                    if (((ViewerActivity) (activity)).pageView.getBookType() != 0) {
                        params.a(ViewIds.viewer_bottombar_text);
                        params.a(titleId,
                                StringIds.viewer_tutorial_message_menu_text);
                        params.a(0.5f);
                    } else {
                        continue;
                    }
                    break;
                case BRIGHTNESSMENU:
                    // 輝度ボタンメニューの説明
                    params.a(ViewIds.viewer_bottombar_brightness);
                    params.a(titleId,
                            StringIds.viewer_tutorial_message_menu_brightness);
                    params.a(0.5f);
                    break;
                case STYLEMENU:
                    // スタイルボタンメニューの説明
                    options.d = true;
                    params.a(ViewIds.viewer_bottombar_style);
                    params.a(titleId,
                            StringIds.viewer_tutorial_message_menu_style);
                    params.a(0.5f);
                    break;
                case OTHERSMENU:
                    // その他ボタンメニューの説明
                    options.d = true;
                    params.a(ViewIds.viewer_bottombar_others);
                    params.a(titleId,
                            StringIds.viewer_tutorial_message_menu_others);
                    params.a(0.5f);
                    break;
                // A kind without a case still gets a step that has only the shared labels,
                // padding, options and listener.
                default:
                    break;
            }
            // 最後のチュートリアルの際に表示するボタン
            if (i == typedArray.length() - 1) {
                // Only the last array entry gets the close label and the extra no-argument call.
                params.a(resources
                        .getString(StringIds.tutorial_close));
                params.a();
            }
            // 表示パラメータの設定終了
            params.a(options);
            // 表示パラメータのコールバックリスナも設定
            params.a(new TutorialStepListener(this, tutorial));
            // 表示しないチュートリアルは上でcontinueで飛ばされる
            popupHelper.a(params.a);
        }
        // The typed array is recycled only after the loop, since its length is read in every loop
        // test and in the last-entry check.
        typedArray.recycle();

        // ポップアップの表示を開始
        popupHelper.a();
    }
}
