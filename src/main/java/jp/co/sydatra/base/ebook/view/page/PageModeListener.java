package jp.co.sydatra.base.ebook.view.page;

import jp.co.sydatra.base.ebook.view.PopupCallback;

/**
 * Page-mode popup callback that also receives show and hide requests for tutorials.
 */
public interface PageModeListener extends PopupCallback {
    /**
     * チュートリアルを表示する。
     * @param tutorialType チュートリアルタイプ
     */
    public void showTutorial(TutorialType tutorialType);

    /**
     * チュートリアルを非表示にする。
     * @param tutorialType チュートリアルタイプ
     */
    public void hideTutorial(TutorialType tutorialType);
}
