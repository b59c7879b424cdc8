/*
 * Popup callback for one tutorial step. When the tutorial has a listener, a() forwards the step to
 * hideTutorial and d() forwards it to showTutorial; b() and c() do nothing. The listener is cast
 * to PageModeListener, so any listener set on the tutorial must be one.
 */
package jp.co.sydatra.base.ebook.view.page;

/**
 * チュートリアル各手順のポップアップのコールバック
 */
final class TutorialStepListener implements com.b.a.a_2 {
    TutorialStepListener(final ViewerTutorial tutorial, final TutorialType step) {
        this.tutorial = tutorial;
        this.step = step;
    }

    @Override
    public void a() {
        if (tutorial.listener != null) {
            ((PageModeListener) tutorial.listener).hideTutorial(step);
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        if (tutorial.listener != null) {
            ((PageModeListener) tutorial.listener).showTutorial(step);
        }
    }

    final ViewerTutorial tutorial;
    final TutorialType step;
}
