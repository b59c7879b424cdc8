/*
 * Supplies a drop shadow that a layer draws as its background, from four layer values: opacity,
 * radius, offset and color. The constructor sets their defaults, and the offset, opacity and
 * radius setters each write the new value inside a layer transaction after registering any
 * implicit animation from the previous value. drawBackground hands the target to drawShadow, which
 * picks the OpenGL or canvas path by the target's type. Both paths read the animated values for
 * the clock, draw nothing unless opacity is above zero, and stretch a shadow image from
 * ShadowResource over the bounds shifted by the offset and grown by the radius on every side.
 */
package jp.co.sydatra.animation.layer.generic;

import android.graphics.Bitmap;
import android.graphics.Paint;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Matrix3;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.interpolator.FloatEvaluator;
import jp.co.sydatra.animation.interpolator.SizeEvaluator;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.Animation2;
import jp.co.sydatra.animation.layer.LayerProperties;
import jp.co.sydatra.animation.layer.LayerTransaction;
import jp.co.sydatra.animation.layer.opengl.DrawMode;
import jp.co.sydatra.animation.layer.opengl.RenderingContext;
import jp.co.sydatra.gl.texture.TextureBinder;

public abstract class ShadowLayer extends GenericLayerBase {

	/**
	 * With opacity starting at 0, neither draw path renders until setShadowOpacity raises it above
	 * zero.
	 */
	public ShadowLayer() {
		// LayerPropsにValのshadowOpacityを0で設定
		this.setValue("shadowLayer.shadowOpacity", Float.valueOf(0.0f));

		// LayerPropsにValのshadowRadiusを6で設定
		this.setValue("shadowLayer.shadowRadius", Float.valueOf(6.0f));

		// LayerPropsにValのshadowOffsetを(0,-6)で設定
		this.setValue("shadowLayer.shadowOffset", new Point2(0.0f, -6.0f));

		// LayerPropsにValのshadowColorを黒で設定
		this.setValue("shadowLayer.shadowColor", new Color2(Color2.BLACK));
	}

	/**
	 * シャドーオフセットのセット
	 */
	public void setShadowOffset(Point2 value)
	{
		// Captures the current offset as the from value for SizeEvaluator, then writes value into
		// the transaction's context; endTransaction runs in finally.
		synchronized (this) { //同期ステートメント
			LayerTransaction transaction = beginTransaction();
			try
			{
				final Point2 fromValue = (Point2)this.getValue("shadowLayer.shadowOffset");
				final Animation2 anim = this.createAndSet(transaction.getContext(), "shadowLayer.shadowOffset", SizeEvaluator.getInstance(), fromValue);
				if (anim != null)
				{
					this.setValue("implicitAnimation.shadowLayer.shadowOffset", anim);
				}
				this.setValueInContext(transaction.getContext(),"shadowLayer.shadowOffset",value);
			}
			finally
			{
				transaction.endTransaction();
			}
		}
	}

	/**
	 * シャドー不透明度のセット
	 */
	public void setShadowOpacity(float value)
	{
		synchronized (this) { //同期ステートメント
			LayerTransaction transaction = beginTransaction();
			try
			{
				final float fromValue = ((Float)this.getValue("shadowLayer.shadowOpacity")).floatValue();
				final Animation2 anim = this.createAndSet(transaction.getContext(), "shadowLayer.shadowOpacity", FloatEvaluator.getInstance(), Float.valueOf(fromValue));
				if (anim != null)
				{
					this.setValue("implicitAnimation.shadowLayer.shadowOpacity", anim);
				}
				this.setValueInContext(transaction.getContext(),"shadowLayer.shadowOpacity",Float.valueOf(value));
			}
			finally
			{
				transaction.endTransaction();
			}
		}
	}

	/**
	 * シャドーの描画
	 */	
	protected void drawCanvasShadow(Clock clock, jp.co.sydatra.animation.layer.canvas.RenderingContext cc) {
		
		final LayerProperties propsValue = this.newAnimator(clock);
		final float shadowOpacity = ((Float)propsValue.getValue("shadowLayer.shadowOpacity")).floatValue();
		
		if( 0.0f < shadowOpacity )
		{
			final float shadowRadius = ((Float)propsValue.getValue("shadowLayer.shadowRadius")).floatValue();
			final Point2 shadowOffset = (Point2)propsValue.getValue("shadowLayer.shadowOffset");
			final Color2 shadowColor = (Color2)propsValue.getValue("shadowLayer.shadowColor");

			final Segment bounds = propsValue.getBounds();
			
			// getEnd is a size, so right and bottom add it to left and top; bounds (0, 0) of size
			// 100 by 50 with the default offset (0, -6) give left 0, top -6, right 100 and bottom
			// 44.
			final float left = bounds.getStart().getX() + shadowOffset.getX();
			final float top = bounds.getStart().getY() + shadowOffset.getY();
			final float right = left + bounds.getEnd().getX();
			final float bottom = top + bounds.getEnd().getY();
			
			// The mesh's columns are left - DIST, left, left + DIST, right - DIST, right and right
			// + DIST, with rows likewise, a 6 by 6 grid; with radius 6 the example spans x -6 to
			// 106 and y -12 to 50.
			final float DIST = shadowRadius;

			//先にメッシュデータの作成と、テクスチャ用のbitmapの取得。
			float[] ctrl_pts =
			{
				left - DIST,	top - DIST,
				left,			top - DIST,
				left + DIST,	top - DIST,

				right - DIST,	top - DIST,
				right,			top - DIST,
				right + DIST,	top - DIST,

				left - DIST,	top,
				left,			top,
				left + DIST,	top,

				right - DIST,	top,
				right,			top,
				right + DIST,	top,

				left - DIST,	top + DIST,
				left,			top + DIST,
				left + DIST,	top + DIST,

				right - DIST,	top + DIST,
				right,			top + DIST,
				right + DIST,	top + DIST,

				left - DIST,	bottom - DIST,
				left,			bottom - DIST,
				left + DIST,	bottom - DIST,

				right - DIST,	bottom - DIST,
				right,			bottom - DIST,
				right + DIST,	bottom - DIST,

				left - DIST,	bottom,
				left,			bottom,
				left + DIST,	bottom,

				right - DIST,	bottom,
				right,			bottom,
				right + DIST,	bottom,

				left - DIST,	bottom + DIST,
				left,			bottom + DIST,
				left + DIST,	bottom + DIST,

				right - DIST,	bottom + DIST,
				right,			bottom + DIST,
				right + DIST,	bottom + DIST,
			};
			
			// A 5 by 5 mesh needs (5 + 1) * (5 + 1) = 36 points, matching ctrl_pts; the bitmap is
			// spread evenly over the cells, so its outer fifths land in DIST-wide cells while its
			// middle fifth stretches.
			Bitmap bitmap = ShadowResource.getShadowBitmap(cc);

			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			paint.setStyle(Paint.Style.FILL);
			// Alpha is scaled by opacity: an alpha of a with opacity 0.5 paints with a * 0.5.
			paint.setColor(new Color2(shadowColor.getRed(), shadowColor.getGreen(), shadowColor.getBlue(), shadowColor.getAlpha()*shadowOpacity).toArgb());

			cc.getCanvas().drawBitmapMesh(bitmap, 5, 5, ctrl_pts, 0, null, 0, paint);
		}
	}
	
	/**
	 * シャドーの描画
	 */	
	protected void drawShadow(Clock clock, CachedLayerTarget target) {
		//GLとCanvasで異なる処理になる。
		if(target instanceof jp.co.sydatra.animation.layer.opengl.RenderingContext)
		{
			// Only these two context types get a shadow.
			drawGlShadow(clock, (RenderingContext)target);
		}
		else if(target instanceof jp.co.sydatra.animation.layer.canvas.RenderingContext)
		{
			drawCanvasShadow(clock, (jp.co.sydatra.animation.layer.canvas.RenderingContext)target);
		}
	}
	
	/**
	 * シャドーの描画
	 */	
	protected void drawGlShadow(Clock clock, RenderingContext gl) {

		final RenderingContext cc = gl;
		
		final LayerProperties propsValue = this.newAnimator(clock);
		final float shadowOpacity = ((Float)propsValue.getValue("shadowLayer.shadowOpacity")).floatValue();
		
		if( 0.0f < shadowOpacity )
		{
			final float shadowRadius = ((Float)propsValue.getValue("shadowLayer.shadowRadius")).floatValue();
			final Point2 shadowOffset = (Point2)propsValue.getValue("shadowLayer.shadowOffset");
			final Color2 shadowColor = (Color2)propsValue.getValue("shadowLayer.shadowColor");

			final Segment bounds = propsValue.getBounds();


			final float DIST = shadowRadius;
			final float left = bounds.getStart().getX() + shadowOffset.getX();
			final float top = bounds.getStart().getY() + shadowOffset.getY();
			final float right = left + bounds.getEnd().getX();
			final float bottom = top + bounds.getEnd().getY();

			final float red = shadowColor.getRed();
			final float green = shadowColor.getGreen();
			final float blue = shadowColor.getBlue();
			final float alpha = shadowColor.getAlpha() * shadowOpacity;

			// Sixteen vertices on a 4 by 4 grid: 0 to 11 walk the outer ring grown by DIST, and 12
			// to 15 form the inner rectangle shrunk by DIST, giving nine patches.
			final float[] points =
			{
				left  - DIST,   top    - DIST,     0, 
				left  - DIST,   top    + DIST,     0,
				left  - DIST,   bottom - DIST,     0,
				left  - DIST,   bottom + DIST,     0,
				left  + DIST,   bottom + DIST,     0,

				right - DIST,   bottom + DIST,     0,
				right + DIST,   bottom + DIST,     0,
				right + DIST,   bottom - DIST,     0,
				right + DIST,   top    + DIST,     0,
				right + DIST,   top    - DIST,     0,

				right - DIST,   top    - DIST,     0,
				left  + DIST,   top    - DIST,     0, 
				left  + DIST,   top    + DIST,     0,
				left  + DIST,   bottom - DIST,     0,
				right - DIST,   bottom - DIST,     0,

				right - DIST,   top    + DIST,     0,
			};

			final float[] normals =
			{
				0, 0, 1,
				0, 0, 1,
				0, 0, 1,
				0, 0, 1,
				0, 0, 1,

				0, 0, 1,
				0, 0, 1,
				0, 0, 1,
				0, 0, 1,
				0, 0, 1,

				0, 0, 1,
				0, 0, 1,
				0, 0, 1,
				0, 0, 1,
				0, 0, 1,

				0, 0, 1
			};

			// The outer ring sits on the 0 and 1 texture edges with splits at 0.4 and 0.6, so each
			// corner patch, 2 * DIST wide, shows the texture's outer 0.4, and the central 0.2
			// stretches over the middle.
			final float[] uvs =
			{
				0, 0, 
				0, 0.4f, 
				0, 0.6f,
				0, 1,
				0.4f, 1,

				0.6f, 1,
				1, 1,
				1, 0.6f,
				1, 0.4f,
				1, 0,

				0.6f, 0,
				0.4f, 0,
				0.4f, 0.4f,
				0.4f, 0.6f,
				0.6f, 0.6f,

				0.6f, 0.4f
			};
	
			final float[] colors =
			{
				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,

				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,

				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,
				red,green,blue,alpha,

				red,green,blue,alpha
			};
						
			// One strip of 24 indices covers all nine patches; the repeated pairs 8, 8 and 2, 2
			// form zero-area triangles that let it turn at the right and left columns.
			final short[] indices =
			{
				0,1,11,12,10,15,9,8,8,7,15,14,12,13,1,2,2,3,13,4,14,5,7,6,
			};
			
			TextureBinder texture = ShadowResource.getShadowTexture(cc);

			// The vertex count is points.length / 3 = 16; each attribute array is followed by 0
			// and its components per vertex (3, 2 and 4).
			cc.renderImageVertices(ShadowResource.getShadowShader(cc), texture.getTarget(), texture.getTextureId(), Matrix3.IDENTITY, points.length/3, points, 3, normals, 0, 3, uvs, 0, 2, colors, 0, 4, indices, (indices.length), DrawMode.TriangleStrip);
		}
	}
	
	/**
	 * 拡散ラジアスのセット
	 */
	public void setShadowRadius(float value)
	{
		// The radius is the DIST of both draw paths, so it sets how far the shadow reaches beyond
		// and inside the offset rectangle.
		synchronized (this) { //同期ステートメント
			LayerTransaction transaction = beginTransaction();
			try
			{
				final float fromValue = ((Float)this.getValue("shadowLayer.shadowRadius")).floatValue();
				final Animation2 anim = this.createAndSet(transaction.getContext(), "shadowLayer.shadowRadius", FloatEvaluator.getInstance(), Float.valueOf(fromValue));
				if (anim != null)
				{
					this.setValue("implicitAnimation.shadowLayer.shadowRadius", anim);
				}
				this.setValueInContext(transaction.getContext(),"shadowLayer.shadowRadius",Float.valueOf(value));
			}
			finally
			{
				transaction.endTransaction();
			}
		}
	}

	@Override
	public void drawBackground(Clock clock, Animatable target) {
		this.drawShadow(clock, (CachedLayerTarget)target);
	}
}
