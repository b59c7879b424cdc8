package jp.co.sydatra.base.ebook.view.page;

/**
 * ViewerActivity.reflowState as the side-menu settings read it: ON once the layout is complete.
 */
final class ReflowState {
    static final int ON = TutorialKind.COMPLETED;

    private ReflowState() {
    }
}
