package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * ページ選択中プレースホルダー ({@link BlankPage}) を差し込んだ
 * 論理ページラッパー実装。
 * <p>
 * 外部からの論理ページ要求をオフセット（{@code insertIndex} / {@code dragIndex}）
 * で変換し、内部 {@link PageSource} へ委譲します。
 */
final class PageAdapter implements PageSource {

    /** 所有ページレイアウト */
    final PageLayout owner;

    PageAdapter(PageLayout container) { this.owner = container; }

    /**
     * {@inheritDoc}
     * <p>
     * 実データ件数 ± プレースホルダーの有無で補正します。
     */
    @Override
    public int getCount() {
        // The grid count is the source count, minus one for a lifted page and plus one for a
        // placeholder. So 10 pages with one lifted and one placeholder still give 10. owner.source
        // must be set.
        int count = 0;
        if (owner.insertIndex >= 0) --count;  // 挿入位置を隠すため 1 減らす
        if (owner.dragIndex   >= 0) ++count;  // ドラッグ位置にプレースホルダーを追加
        return count + owner.source.getCount();
    }

    /**
     * {@inheritDoc}
     * <p>
     * ドラッグ中インデックスの場合は {@link BlankPage} を返し、
     * そうでない場合は挿入・ドラッグ両オフセットを内部 {@link PageSource} に適用します。
     */
    @Override
    public Object getItem(int index, Object convertView) {
        SizedPage page   = (SizedPage) convertView;
        SizedPage result = null;
        if (index == owner.dragIndex) {
            result = owner.blank;  // ドラッグ中はプレースホルダーを返す
        } else {
            // Indices at or after insertIndex skip the lifted page, and those after dragIndex step
            // back over the placeholder. With insertIndex 2 and dragIndex 5, grid 3 reads source 4
            // and grid 6 reads source 6.
            int offset = 0;
            if (owner.insertIndex >= 0 && index >= owner.insertIndex) ++offset;
            if (owner.dragIndex   >= 0 && index >= owner.dragIndex)   --offset;
            result = (SizedPage) owner.source.getItem(index + offset, page);
        }
        return result;
    }

}
