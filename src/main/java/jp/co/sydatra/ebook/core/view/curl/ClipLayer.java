/*
 * Fills this layer's animated bounds with one colour after setting the target's clip to inverted
 * and its bounds to the rectangle of an inner sublayer. setRect and resetRect move that rectangle.
 * setEnabled chooses between half-transparent black and dark gray, and requests a redraw.
 * drawContents is the entry point and expects a CachedLayerTarget.
 */
package jp.co.sydatra.ebook.core.view.curl;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Colors;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.LayerProperties;
import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;
import jp.co.sydatra.animation.layer.generic.GenericLayer;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;

public class ClipLayer extends GenericLayerBase {
	private final Color2 dimColor = Colors.DARK_GRAY;
	private final Color2 clipColor = Color2.fromArgb(0x80000000);
	private boolean enabled = true;
	private GenericLayer clipLayer = new GenericLayer();

	public ClipLayer()
	{
		addSublayer(clipLayer);
	}
	
	/** 位置とアンカーポイントから矩形の左上を求める */
	private Segment clipRect(Segment rect, Vector3 v, Vector2 a)
	{
		// The rect's end point is read as its width and height, and each corner coordinate is
		// position minus size times anchor. Example: position (100, 50), size (40, 20) and anchor
		// (0.5, 0.5) give a rect at (80, 40) sized 40 by 20.
		Point2 s = rect.getEnd();
		float sx = s.getX();
		float sy = s.getY();
		
		Segment newrect = new Segment(v.getX() - sx * a.getX(), v.getY() - sy * a.getY(), sx, sy);
		
		return newrect;
	}
	
	public void resetRect() {
		clipLayer.setBounds(getBounds());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setRect(float x, float y, float w, float h) {
		clipLayer.setBounds(new Segment(x, y, w, h));
	}
	
	public void drawClipped(Clock clock, CachedLayerTarget target)
	{
		Segment b = newAnimator(clock).getBounds();
		
		// Skips drawing when the width or height is zero, negative or NaN, because the comparison
		// is false for NaN.
		if (!(b.getEnd().getX() > 0 && b.getEnd().getY() > 0)) {
			return;
		}

		LayerProperties sp = clipLayer.newAnimator(clock);
		Segment sb = clipRect(sp.getBounds(), sp.getPosition(), sp.getAnchorPoint());
		
		// The inverted-clip flag is saved here and restored in finally, so the shared target keeps
		// its setting even if drawing throws.
		boolean clipInverted = target.isClipInverted();
		try
		{
			target.setClipInverted(true);
			target.setBounds(sb);
			target.drawToCanvas(enabled ? clipColor : dimColor, b);
		}
		finally
		{
			target.refresh();
			target.setClipInverted(clipInverted);
		}
	}
	
	public void setEnabled(boolean v) {
		enabled = v;
		setNeedsDisplay();
	}
	
	@Override
	public void drawContents(Clock clock, Animatable animatable) {
		drawClipped(clock, (CachedLayerTarget)animatable);
	}
}
