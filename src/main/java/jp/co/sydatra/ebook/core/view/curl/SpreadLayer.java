/*
 * Shows one layout with up to two curl layers, each carrying its page layers, plus a shadow-only
 * layer sized to the layout's union bounds. Instances are pooled. obtain reuses a recycled layer
 * and init refills it from the curl and page layer pools, while recycle hands those back and
 * queues itself. setSpread places the layers and then starts rendering. Page layers call back
 * through the Listener methods, which draw page labels and fire the flip callback.
 */
package jp.co.sydatra.ebook.core.view.curl;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.LinkedList;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.DefaultPropertyLayer;
import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;
import jp.co.sydatra.animation.layer.generic.GenericLayer;
import jp.co.sydatra.animation.layer.generic.ShadowLayer;
import jp.co.sydatra.ebook.core.view.PageRenderer;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout2;
import jp.co.sydatra.ebook.core.view.model.Spread;
import jp.co.sydatra.ebook.core.view.model.SpreadPage;

public class SpreadLayer extends GenericLayer implements Listener
{
	public interface FlipCallback {
		void onComplete();
	}

	/** プールに残っていれば再利用する */
	public static SpreadLayer obtain()
	{
		// The lock guards the shared pool. poll takes the oldest recycled layer, and init is
		// needed because recycle left both arrays holding null.
		synchronized (pool)
		{
			return pool.isEmpty() ? new SpreadLayer() : ((SpreadLayer) pool.poll()).init();
		}
	}
	
	private static final LinkedList pool = new LinkedList();

	private SpreadLayout2 spread;
	private final CurlLayer[] pages = new CurlLayer[2];
	private final PageLayer[] contents = new PageLayer[2];
	private PageRenderer reader;
	/** 内容は描画しない */
	private final ShadowLayer flipLayer = new ShadowLayer() {
		protected void drawContent(Clock clock, CachedLayerTarget target) {}

		@Override
		public void drawContents(Clock clock, Animatable animatable)
		{
			drawContent(clock, (CachedLayerTarget) animatable);
		}
	};
	
	private FlipCallback listener = null;
	
	private void attachContents() {
		// Detaching first drops the old listener and pending work, so rendering restarts from a
		// clean state.
		detachContents();
		
		for (int i = 0; i < contents.length; i++) {
			contents[i].setListener(this);
			contents[i].startRender();
		}
	}
	
	private void detachContents() {
		for (int i = 0; i < contents.length; i++) {
			contents[i].setListener(null);
			contents[i].clearPending();
		}
	}
	
	public SpreadLayer() {
		setAnchorPoint(new Vector2(0f, 0f));

		flipLayer.setAnchorPoint(new Vector2(0f, 0f));
		addSublayer(flipLayer);

		init();
	}
	
	private SpreadLayer init()
	{
		for (int i = 0; i < pages.length; i++) {
			pages[i] = CurlLayer.obtain();
			pages[i].setAnchorPoint(new Vector2(0f, 0f));
		}
		for (int i = 0; i < contents.length; i++) {
			contents[i] = PageLayer.obtain();
			contents[i].setAnchorPoint(new Vector2(0f, 0f));
		}
		return this;
	}
	
	public SpreadLayout2 getSpread()
	{
		return spread;
	}

	public CurlLayer[] getCurlLayers()
	{
		return pages;
	}

	public PageLayer[] getPageLayers()
	{
		return contents;
	}

	public void clearPending()
	{
		// Re-attaching clears each page layer's pending work and starts rendering again; with no
		// spread it does nothing.
		if (spread != null) {
			attachContents();
		}
	}
	
	public void recycle()
	{
		removeFromSuperlayer();
		setHidden(false);
		setAlpha(1f);
		
		for (int i = 0; i < pages.length; i++) {
			pages[i].recycle();
			// From here until init runs, any method that reads pages or contents fails on null.
			pages[i] = null;
		}
		for (int i = 0; i < contents.length; i++) {
			contents[i].setListener(null);
			contents[i].clearPending();
			contents[i].recycle();
			contents[i] = null;
		}
		
		synchronized (pool) {
			pool.offer(this);
		}
	}

	/** 現在のレイアウトに含まれるコンテンツがヒットテストした場合、そのコンテンツのインデックスを返す */
	public int hitTestId(PointF offset)
	{
		if (spread == null)
		{
			return -1;
		}

		for (PageLayer content : contents)
		{
			SpreadPage spreadPage = content.getPage();
			if (spreadPage != null)
			{
				// The offset is converted from root-layer coordinates into the page layer's own,
				// so the test is against 0..width and 0..height with both edges included. Example:
				// on a 300 by 400 page, local (300, 10) is a hit. contents[0] is tested first and
				// wins on a shared edge.
				Vector2 offsetCoord = content.convertPoint(new Vector2(offset.x, offset.y), (DefaultPropertyLayer) this.getRootLayer());
				float offsetX = offsetCoord.getX();
				float offsetY = offsetCoord.getY();

				Segment contentBounds = content.getBounds();

				if (offsetX >= 0f && offsetX <= contentBounds.getEnd().getX()
						&& offsetY >= 0f && offsetY <= contentBounds.getEnd().getY())
				{
					return spreadPage.getPageIndex();
				}
			}
		}

		return -1;
	}

	public PointF mapToPage(int id, PointF position)
	{
		if (spread != null)
		{
			for (PageLayer content : contents)
			{
				SpreadPage spreadPage = content.getPage();
				if (spreadPage != null && id == spreadPage.getPageIndex())
				{
					Vector2 offsetCoord = content.convertPoint(new Vector2(position.x, position.y), (DefaultPropertyLayer) this.getRootLayer());
					position.x = offsetCoord.getX();
					position.y = offsetCoord.getY();
					// The caller's PointF is overwritten and returned; null means no page layer
					// shows that index.
					return position;
				}
			}
		}
		return null;
	}

	public void setMode(int mode) {
		contents[0].setNumberStyle(mode);
		contents[1].setNumberStyle(mode);
		pages[0].setColorMode(mode);
		pages[1].setColorMode(mode);
	}
	
	@Override
	public void onPageReady(PageLayer content)
	{
		if (spread != null)
		{
			// Label changes are grouped in a scope opened with active set to false and applied by
			// flush. reader must already be set through setReader.
			AnimationScope.begin().active = false;
			
			String bookName = reader.getBook().getTitle();

			/** ノンブルおよびブック名の表示 */
			if (spread.getPages().length == 1) {
				// A single page is labelled on contents[0], on the left when the book direction is
				// 2 and on the right otherwise, and the second label is cleared. Two pages carry
				// the book name only on the left label.
				if (reader.getBook().getDirection() == 2) {
					contents[0].getPageNumberLayer().showPageLabel(contents[0].getPage(), bookName, Side.Left);
					contents[1].getPageNumberLayer().clearText();
				} else {
					contents[0].getPageNumberLayer().showPageLabel(contents[0].getPage(), bookName, Side.Right);
					contents[1].getPageNumberLayer().clearText();
				}
			} else {
				contents[0].getPageNumberLayer().showPageLabel(contents[0].getPage(), bookName, Side.Left);
				contents[1].getPageNumberLayer().showPageLabel(contents[1].getPage(), null, Side.Right);
			}
			
			AnimationScope.flush();
		}
	}
	
	public void setListener(FlipCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onPageLoading(PageLayer page) {
		if (listener != null) {
			// The flip callback fires each time a page layer reports loading.
			listener.onComplete();
		}
	}

	public void setReader(PageRenderer reader){
		this.reader = reader;
		// Only the page layers present now get the renderer, and init replaces them with newly
		// obtained ones.
		for (int i = 0; i < 2; i++) {
			contents[i].setRenderer(reader);
		}
	}

	public PointF mapFromPage(int id, PointF pt) {
		if (spread != null)
		{
			for (PageLayer content : contents)
			{
				SpreadPage spreadPage = content.getPage();
				if (spreadPage != null && id == spreadPage.getPageIndex())
				{
					return content.mapToPage(pt);
				}
			}
		}
		
		return null;
	}

	public PointF mapOffset(int id, PointF pt) {
		if (spread != null)
		{
			for (PageLayer content : contents)
			{
				SpreadPage spreadPage = content.getPage();
				if (spreadPage != null && id == spreadPage.getPageIndex())
				{
					return content.mapFromPage(pt);
				}
			}
		}

		return null;
	}
	
	public void setSpread(SpreadLayout2 layout) {
		if (layout != null) {
			spread = layout;
			
			AnimationScope.begin().active = false;
			
			RectF spreadBounds = layout.getEndRect();
			setBounds(new Segment(
					spreadBounds.left, spreadBounds.top,
					spreadBounds.width(), spreadBounds.height()));
	
			/** 次に割り付けるスプレッドおよびページのレイヤー位置 */
			int spreadCount = 0;
			int pageCount = 0;

			Spread[] mSpreads = layout.getSpreads();
			// Spreads go to curl layers and their items go to page layers in order, with both
			// counters running over the whole layout and capped at two. Example: one spread of two
			// items fills both page layers under pages[0]. With two spreads of two items, the
			// second spread gets a curl layer but no page layers.
			for (int i = 0; i < mSpreads.length && spreadCount < pages.length; i++, spreadCount++) {
				Spread mSpread = mSpreads[i];
				CurlLayer p1 = pages[spreadCount];

				p1.setPage(mSpread);
				addSublayer(p1);

				SpreadPage[] spreadPages = mSpread.getItems();
				for (int j = 0; j < spreadPages.length && pageCount < contents.length; j++, pageCount++) {

					/** ページにレイヤー(PageLayer)を割り付ける処理 */
					SpreadPage page = spreadPages[j];
					PageLayer p = contents[pageCount];

					p.setPage(page);
					p1.addSublayer(p);
				}
			}

			/** 余ったスプレッドやページのレイヤーを外す処理 */
			for (int i = spreadCount; i < pages.length; i++)
			{
				pages[i].setPage((Spread) null);
				pages[i].removeFromSuperlayer();
			}
			for (int i = pageCount; i < contents.length; i++)
			{
				contents[i].setPage((SpreadPage) null);
				contents[i].removeFromSuperlayer();
			}
			
			RectF computedBounds = layout.getUnionBounds();
			flipLayer.setBounds(new Segment(
					computedBounds.left, computedBounds.top,
					computedBounds.width(), computedBounds.height()));
			
			AnimationScope.flush();
			
			attachContents();
		} else {
			spread = null;
			// Curl layers stay attached here; only page listeners and pending work are cleared.
			detachContents();
		}
	}
	
	public void setFlipMode(int mode) {
		// Bit 2 of mode controls the flip-layer shadow and bit 1 the page shadows. Mode 3 enables
		// both, and mode 2 enables only the flip shadow.
		if ((mode & 2) != 0) {
			flipLayer.setShadowOpacity(1f);
			flipLayer.setShadowOffset(new Point2(0f, 1f));
			flipLayer.setShadowRadius(10f);
		} else {
			flipLayer.setShadowOpacity(0f);
			flipLayer.setShadowOffset(new Point2(0f, 0f));
			flipLayer.setShadowRadius(0f);
		}
		contents[0].setShadowEnabled((mode & 1) != 0);
		contents[1].setShadowEnabled((mode & 1) != 0);
	}

	public void setInteractive(boolean b) {
		contents[0].setPageNumberVisible(b);
		contents[1].setPageNumberVisible(b);
	}
}
