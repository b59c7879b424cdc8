package jp.co.sydatra.base.ebook.view.store;

/**
 * ストアのチュートリアル各手順のポップアップのコールバック.
 * The store's steps need no work of their own when shown or left: the sequence's listener hears
 * the end of the whole tutorial through PopupController.
 */
final class TutorialStepListener implements com.b.a.a_2 {
    TutorialStepListener(final TutorialSequence tutorial, final TutorialType step) {
        this.tutorial = tutorial;
        this.step = step;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    final TutorialSequence tutorial;
    final TutorialType step;
}
