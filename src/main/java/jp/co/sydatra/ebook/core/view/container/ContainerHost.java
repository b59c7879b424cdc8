package jp.co.sydatra.ebook.core.view.container;

/**
 * jp.co.sydatra.ebook.core.view.container パッケージに所属する
 * コンテナが、ホストに対する処理を要求するときに使用する
 */
public interface ContainerHost {
	/**
	 * PageContainer passes the smallest index in pages as side.
	 */
	void layoutPages(int[] pages, int side);
	void setViewport(float x, float y, float width, float height);
	void setZoom(float factor);
	void refresh();
	void setPageRange(int prev, int next);

	/**
	 * コンテナからの移動要求の可否を問い合わせる。
	 * 
	 * @param gesture ジェスチャー種別
	 * @param x 操作位置
	 * @param y
	 * @return 移動してよいなら true
	 */
	boolean canSwipe(int gesture, float x, float y);

	/**
	 * コンテナからの移動要求の可否を問い合わせる。
	 * 
	 * @param gesture ジェスチャー種別
	 * @param direction 移動方向
	 * @param x 操作位置
	 * @param y
	 * @return 移動してよいなら true
	 */
	boolean canMove(int gesture, int direction, float x, float y);

	void onEnd();
	/**
	 * PageContainer calls onStart and onStop when paging runs past either end.
	 */
	void onStart();
	void onRedraw();
	void onStop();
	boolean checkSwipe(int gesture, float x, float y);
	boolean checkMove(int gesture, int direction, float x, float y);
}
