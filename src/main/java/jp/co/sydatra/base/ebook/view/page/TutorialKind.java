package jp.co.sydatra.base.ebook.view.page;

/**
 * States of ViewerActivity.reflowState: the book's layout is running (STARTED), shows a
 * provisional page count (PROVISIONAL) or is complete. The menus and the tutorial read the
 * completed state under the names NONE, NORMAL and REFLOW.
 */
final class TutorialKind {
    static final int STARTED = 1;
    static final int INITIAL = STARTED;
    static final int PROVISIONAL = 2;
    static final int COMPLETED = 3;
    static final int NONE = COMPLETED;
    static final int NORMAL = COMPLETED;
    static final int REFLOW = COMPLETED;

    private TutorialKind() {
    }
}
