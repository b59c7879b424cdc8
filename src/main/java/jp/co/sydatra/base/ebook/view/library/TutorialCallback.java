package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.PopupCallback;

/**
 * チュートリアルリスナーインターフェースです.
 */
public interface TutorialCallback extends PopupCallback {
    /**
     * チュートリアルが表示されたタイミングにコールバックされます.
     * @param step チュートリアルステップです。
     */
    void onStepShown(TutorialStep step);
    
    /**
     * チュートリアルステップが終了したタイミングにコールバックされます.
     * @param step チュートリアルステップです。
     */
    void onStepDone(TutorialStep step);
}
