package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * {@link PageLayout} のイベントを受け取るコールバック。
 */
public interface PageListener
{
    /**
     * ページがタップされたときに呼び出されます。
     *
     * @param container タップを受け取った {@link PageLayout}
     * @param page      タップされたページビュー
     */
    public  void    onPageTapped(PageLayout container, PageView page);

    /**
     * ページ上で {@link PageLayout#onDrag} が発生したときに呼び出されます。
     *
     * @param page 対象のページビュー
     */
    public  void    onItemTapped(PageView page);

    /**
     * ロック中に {@link PageLayout#onPress} が発生したときに呼び出されます。
     *
     * @param container 対象の {@link PageLayout}
     */
    public  void    onPageShown(PageLayout container);

    /**
     * ルートノードに子レイヤーが追加されたときに呼び出されます。
     *
     * @param container 対象の {@link PageLayout}
     */
    public  void    onLayoutChanged(PageLayout container);

    /**
     * ロック中に {@link PageLayout#onDrag} が発生したときに呼び出されます。
     *
     * @param container 対象の {@link PageLayout}
     */
    public  void    onLongPressed(PageLayout container);
}
