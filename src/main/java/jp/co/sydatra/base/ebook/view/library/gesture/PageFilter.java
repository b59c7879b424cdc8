package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * {@link PageSlot} を走査する {@link SlotVisitor} フィルター実装。
 * {@link BlankPage} スロットをスキップして、実ページのみをデリゲートに渡します。
 */
final class PageFilter implements SlotVisitor {

    /** 所有ページレイアウト */
    final PageLayout owner;

    /** 実ページを受け取る委譲先 Visitor */
    final SlotVisitor delegate;

    PageFilter(PageLayout container, SlotVisitor visitor) {
        this.owner    = container;
        this.delegate = visitor;
    }

    /**
     * {@inheritDoc}
     * <p>
     * {@link BlankPage} スロットは {@code false} を返してスキップし、
     * 実ページのみをデリゲートに委譲します。
     */
    @Override
    public boolean visit(PageSlot slot) {
        // Returns false without calling the delegate. visitPages() ignores the result, so the walk
        // still goes on.
        if (slot.getView() instanceof BlankPage) return false;
        return delegate.visit(slot);
    }

}
