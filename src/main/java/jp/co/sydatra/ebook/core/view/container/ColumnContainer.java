/*
 * Drives a page-curl view from the horizontal scroll position. onItemAttached moves a new spread's
 * curl layers into scene coordinates, inserts them at the bottom of the scene and lays them out.
 * onPositionChanged runs from PageContainer.updateLayout; it re-sorts the scene's sublayers and
 * lays out every spread again. Each curl layer gets a distance from how far the scroll has moved
 * through its spread's origin rect, and an angle from getX, the last drag angle kept by
 * PageContainer.onDrag.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.RectF;

import java.util.Comparator;

import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.ebook.core.view.curl.CurlLayer;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;
import jp.co.sydatra.ebook.core.view.model.Spread;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout2;

/**
 * スクロール位置に応じて各ページのめくり位置と角度を設定するコンテナ。
 */
public class ColumnContainer extends PageContainer {
	public ColumnContainer(ContainerHost host) {
		super(host);
	}

	/**
	 * 矩形を別のレイヤーの座標系へ変換する
	 * 
	 * @param rect 矩形
	 * @param child 矩形が属するレイヤー
	 * @param parent 変換先のレイヤー
	 * @return 変換された矩形
	 */
	private static Segment transformRect(Segment rect, GenericLayerBase child, GenericLayerBase parent) {
		// The segment is treated as origin plus size. Both the origin and the far corner (origin +
		// size) are converted, and the new size is their difference; origin (10,20) with size
		// (100,50) converts the corners (10,20) and (110,70).
		Vector2 start = rect.getStart();
		Point2 end = rect.getEnd();
		Vector2 st = child.convertPoint(start, parent);
		Vector2 pt1 = new Vector2(start.getX() + end.getX(), start.getY() + end.getY());
		Vector2 ed = child.convertPoint(pt1, parent);
		rect = new Segment(st, new Point2(ed.getX() - st.getX(), ed.getY() - st.getY()));
		return rect;
	}

	/**
	 * ページのめくり状態を設定する
	 * 
	 * @param layer 個別レイヤー
	 * @param pageWidth ページ幅
	 * @param offset ページオフセット
	 * @param leftOfCenter 画面中央より左側にあるか
	 * @param rightBinding 右綴じフラグ
	 */
	private void layoutItem(CurlLayer layer, float pageWidth, float offset, boolean leftOfCenter, boolean rightBinding) {
		// straight is true when leftOfCenter and rightBinding differ. Those pages shift offset by
		// 1, so they curl while the unshifted offset runs from -1 to 0.
		boolean straight = leftOfCenter ^ rightBinding;
		if (straight) {
			offset += 1.0f;
		}
		float pt;
		float rot;
		// At an offset of 0 or less the page lies flat at distance 0, and at 1 or more it is fully
		// turned at twice the page width. In both cases pages left of center get angle 0 and the
		// others 180.
		if (offset <= 0) {
			rot = leftOfCenter ? 0.f : 180;
			pt = 0;
		}
		else if (offset >= 1.0f) {
			rot = leftOfCenter ? 0.f : 180;
			pt = pageWidth * 2;
		}
		else {
			float angle = getX();
			// The drag angle is used as is when it matches the page's side: a leftward drag
			// (beyond ±90 degrees) on a page right of center, or a rightward drag on a left page.
			// Otherwise it is mirrored as 180 minus the angle, wrapped, so 30 becomes 150 and -30
			// becomes -150.
			if ((angle < -90 || angle > 90) ^ leftOfCenter) {
				rot = angle;
			}
			else {
				rot = (180 - angle + 180) % 360 - 180; // [-180, 180)
			}
			// Distance grows linearly with offset: a pageWidth of 400 and an offset of 0.25 give
			// 200.
			pt = pageWidth * offset * 2;
		}
		layer.setDistance(pt);
		layer.setAngle(rot);
		layer.setCulling(false, true);
		layer.setReverse(straight);
	}

	/**
	 * 追加されたスプレッドのページを配置する。
	 */
	@Override
	protected void onItemAttached(SpreadLayer spread) {
		boolean pageSwap = pageList.isRightBinding();
		float offset = 0.0f;
		{
			Vector2 pos = horizontalScroller.getPosition();
			RectF rect = spread.getSpread().getOriginRect();
			// Fraction of the spread scrolled through: a scroll x of 1500, with an origin rect
			// left of 1000 and a width of 1000, gives 0.5.
			offset = (pos.getX() - rect.left) / rect.width();
		}
		Segment rect = scene.getFrame();
		float center = rect.getStart().getX() + rect.getEnd().getX() / 2;
		for (CurlLayer layer : spread.getCurlLayers()) {
			if (layer.getPage() != null) {
				// Bounds are stored in scene coordinates here, and onPositionChanged reads them
				// back with no further conversion.
				Segment segment = transformRect(layer.getFrame(), layer, scene);
				layer.setBounds(segment);
				scene.insertSublayerAt(layer, 0);
				float pageWidth = segment.getEnd().getX();
				float left = segment.getStart().getX();
				// leftOfCenter: the page's center lies left of the view center.
				layoutItem(layer, pageWidth, offset, left + segment.getEnd().getX() / 2 < center, pageSwap);
			}
		}
		spread.clearPending();
	}

	/**
	 * レイヤーの重なり順を並べ替え、各ページのめくり状態を更新する。
	 */
	@Override
	protected void onPositionChanged(Vector2 pos) {
		float right = pos.getX();
		float center = pageList.getBounds().width() / 2 + right;
		boolean pageSwap = pageList.isRightBinding();
		// Non-curl layers sort before curl layers. Among curl layers, trailing-side pages sort
		// before leading-side ones, and on one side the page farther from center comes first, so
		// the nearest pages sort last.
		scene.sortSublayers(new Comparator(){
			@Override
			public int compare(Object object1, Object object2) {
				GenericLayerBase lr1 = (GenericLayerBase) object1;
				GenericLayerBase lr2 = (GenericLayerBase) object2;
				int result = 1;
				if (lr1 instanceof CurlLayer) {
					if (lr2 instanceof CurlLayer) {
						Spread spread1 = ((CurlLayer) lr1).getPage();
						RectF rc1 = spread1.getLayout().getOriginRect();
						RectF rc1b = spread1.getBounds();
						// A page is on the leading side when its bounds' center is left of half
						// its layout origin rect width; right binding flips this.
						boolean left1 = rc1b.centerX() < rc1.width() / 2;
						left1 ^= pageSwap;

						Spread spread2 = ((CurlLayer) lr2).getPage();
						RectF rc2 = spread2.getLayout().getOriginRect();
						RectF rc2b = spread2.getBounds();
						boolean left2 = rc2b.centerX() < rc2.width() / 2;
						left2 ^= pageSwap;
				        if (left1) {
				            if (left2) {
				            	// 先頭側
				                float d1 = (float)Math.abs(rc1.left - center);
				                float d2 = (float)Math.abs(rc2.left - center);
				                result = -Float.compare(d1, d2);
				            }
				            else {
				            	result = 1;
				            }
				        }
				        else {
				        	if (left2) {
				        		result = -1;
				        	}
				        	else {
				            	// 後尾側
				                float d3 = (float)Math.abs(rc1.right - center);
				                float d4 = (float)Math.abs(rc2.right - center);
				                result = -Float.compare(d3, d4);
				        	}
				        }
					}
				}
				else {
					result = (lr2 instanceof CurlLayer) ? -1 : 0;
				}
				return result;
			}
		});
		Segment rect = scene.getFrame();
		float viewCenter = rect.getStart().getX() + rect.getEnd().getX() / 2;
		for (Object object : layers) {
			SpreadLayer spread = (SpreadLayer) object;
			RectF rect2 = spread.getSpread().getOriginRect();
			float offset = (pos.getX() - rect2.left) / rect2.width();
			for (CurlLayer layer : spread.getCurlLayers()) {
				Segment segment = layer.getBounds();
				float pageWidth = segment.getEnd().getX();
				float left = segment.getStart().getX();
				layoutItem(layer, pageWidth, offset, left + segment.getEnd().getX() / 2 < viewCenter, pageSwap);
			}
		}
	}

}
