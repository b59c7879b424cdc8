/*
 * Forwards a() to onStepDone and d() to onStepShown for its fixed step, only when the owner has a
 * listener; b() and c() do nothing.
 */
package jp.co.sydatra.base.ebook.view.library;

/**
 * チュートリアル状態リスナー
 */
final class TutorialStepListener implements com.b.a.a_2 {
    final LibraryTutorial owner;
    final TutorialStep step;

    TutorialStepListener(LibraryTutorial owner, TutorialStep step) {
        this.owner = owner;
        this.step = step;
    }

    @Override
    public final void a() {
        // The owner's listener must be a TutorialCallback, or the cast throws ClassCastException.
        if (owner.listener != null) {
            ((TutorialCallback) owner.listener).onStepDone(this.step);
        }
    }

    @Override
    public final void b() {
        // nothing to do
    }

    @Override
    public final void c() {
        // nothing to do
    }

    @Override
    public final void d() {
        if (owner.listener != null) {
            ((TutorialCallback) owner.listener).onStepShown(this.step);
        }
    }
}
