/*
 * Fills a layer's bounds with a linear color gradient defined by parallel arrays of stop colors
 * and stop locations, and by start and end points given as fractions of the bounds. The two points
 * are animatable layer values, so drawContents reads their animated state for the clock and turns
 * them into absolute coordinates. On an OpenGL context it rotates the geometry so that the
 * gradient axis lies along X, builds one full-height edge per stop as a triangle strip, and lets
 * the transform rotate it back. On a canvas context it hands the same stops to a LinearGradient
 * shader. Shadow drawing is inherited from ShadowLayer.
 */
package jp.co.sydatra.animation.layer.generic;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.MutableVector2;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.interpolator.PointEvaluator;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.Animation2;
import jp.co.sydatra.animation.layer.LayerProperties;
import jp.co.sydatra.animation.layer.LayerTransaction;
import jp.co.sydatra.animation.layer.opengl.DrawMode;
import jp.co.sydatra.animation.layer.opengl.RenderingContext;

/**
 * カラーグラデーションレイヤー
 */
public final class GradientLayer extends ShadowLayer {

	/**
	 * Parallel to locations: the constructor and setStops keep both arrays the same length, with
	 * at least two entries.
	 */
	private Color2[] colors;
	private float[] locations;
	private final static String GRADIENTLAYER_START_POINT = "gradientLayer.startPoint";
	private final static String GRADIENTLAYER_END_POINT = "gradientLayer.endPoint";
	
	public GradientLayer() {
		this.setValue(GRADIENTLAYER_START_POINT,new Vector2(0.5f,0.0f));
		this.setValue(GRADIENTLAYER_END_POINT,new Vector2(0.5f,1.0f));
		this.colors = new Color2[]{Color2.TRANSPARENT,Color2.TRANSPARENT};
		this.locations = new float[]{0f,1f};
	}

	/**
	 * Rotates vec in place by the angle with the given cosine and sine; for example, cos 0 and sin
	 * -1 map (50, 0) to (0, -50).
	 */
	private static void rotate(MutableVector2 vec, final float cosTheta, final float sinTheta) {
		float vec_x = vec.getX();
		float vec_y = vec.getY();
		vec.set(vec_x * cosTheta - vec_y * sinTheta, vec_x * sinTheta + vec_y * cosTheta);
		
	}
	
	// 1ストップにつき上端・下端の2頂点（各10要素：位置6要素＋RGBA）を書き込む
	private static void fillStopVertices(final float[] vertices, int i, float x, float y, float height, Color2 color) {
		// Each stop takes 20 floats (two vertices of 10), so stop i starts at i * 20; the bottom
		// vertex shares the top one's x.
		int v = i * (2 * 10);
		float r = color.getRed();
		float g = color.getGreen();
		float b = color.getBlue();
		float a = color.getAlpha();
		
		vertices[v + 0] = x;
		vertices[v + 1] = y;
		vertices[v + 2] = 0;
		vertices[v + 3] = 0;
		vertices[v + 4] = 0;
		vertices[v + 5] = 1;
		
		vertices[v + 6] = r;
		vertices[v + 7] = g;
		vertices[v + 8] = b;
		vertices[v + 9] = a;
		
		vertices[v + 10] = x;
		vertices[v + 11] = y + height;
		vertices[v + 12] = 0;
		vertices[v + 13] = 0;
		vertices[v + 14] = 0;
		vertices[v + 15] = 1;
		
		vertices[v + 16] = r;
		vertices[v + 17] = g;
		vertices[v + 18] = b;
		vertices[v + 19] = a;
	}

	/**
	 * Throws IllegalArgumentException for fewer than two colors or for a locations length that
	 * differs from colors; the stops replace the fields directly, outside any transaction, so they
	 * are not animated.
	 */
	public final void setStops(final Color2[] colors, final float[] locations) {
		if (colors.length < 2) {
			throw new IllegalArgumentException("colors lengths must be greater than 1");
		}
		this.colors = new Color2[colors.length];
		for (int i = 0; i < colors.length; i++) {
			this.colors[i] = new Color2(colors[i]);	//コピーコンストラクタにより、中身が同じ別オブジェクトが生成される
		}
		if (locations.length != colors.length) {
			throw new IllegalArgumentException("locations length must be equal to colors lengths");
		}
		this.locations = locations.clone();	//設定値の保存。
	}

	/**
	 * The current point is read first so that createAndSet can use it as the from value; any
	 * returned animation is stored under the implicit-animation key, and only then is the new
	 * point written into the transaction's context, with endTransaction in finally.
	 */
	public final void setStartPoint(Vector2 value)
	{
		synchronized (this) { //同期ステートメント
			LayerTransaction transaction = beginTransaction();
			try
			{
				final Vector2 fromValue = (Vector2)this.getValue(GRADIENTLAYER_START_POINT);
				final Animation2 anim = this.createAndSet(transaction.getContext(), GRADIENTLAYER_START_POINT, PointEvaluator.getInstance(), fromValue);
				if (anim != null)
				{
					this.setValue("implicitAnimation.gradientLayer.startPoint", anim);
				}
				this.setValueInContext(transaction.getContext(),GRADIENTLAYER_START_POINT,new Vector2(value));
			}
			finally
			{
				transaction.endTransaction();
			}
		}
	}

	public final void setEndPoint(Vector2 value)
	{
		synchronized (this) { //同期ステートメント
			LayerTransaction transaction = beginTransaction();
			try
			{
				final Vector2 fromValue = (Vector2)this.getValue(GRADIENTLAYER_END_POINT);
				final Animation2 anim = this.createAndSet(transaction.getContext(), GRADIENTLAYER_END_POINT, PointEvaluator.getInstance(), fromValue);
				if (anim != null)
				{
					this.setValue("implicitAnimation.gradientLayer.endPoint", anim);
				}
				this.setValueInContext(transaction.getContext(),GRADIENTLAYER_END_POINT,new Vector2(value));
			}
			finally
			{
				transaction.endTransaction();
			}
		}
	}

	/**
	 * Only OpenGL and canvas rendering contexts are drawn to; any other target falls through both
	 * branches and nothing is drawn.
	 */
	@Override
	public final void drawContents(Clock clock, Animatable target) {

		CachedLayerTarget cachedTarget = (CachedLayerTarget)target;

		if (cachedTarget instanceof jp.co.sydatra.animation.layer.opengl.RenderingContext) {

			final RenderingContext gl = (RenderingContext)cachedTarget;

			final LayerProperties propsValue = this.newAnimator(clock);

			final Vector2 startPoint = (Vector2)this.getAnimatedValue(clock, GRADIENTLAYER_START_POINT);
			final Vector2 endPoint = (Vector2)this.getAnimatedValue(clock, GRADIENTLAYER_END_POINT);

			// getStart is the origin and getEnd is read as width and height, not as a corner.
			final Segment bounds = propsValue.getBounds();

			// The outer finally calls gl.refresh to undo this, even if drawing throws.
			gl.setBounds(bounds);

			try {
				Vector2 bStart = bounds.getStart();
				final float b_x = bStart.getX();
				final float b_y = bStart.getY();

				Point2 bEnd = bounds.getEnd();
				final float width = bEnd.getX();
				final float height = bEnd.getY();

				//レイヤーの4隅と開始点・終了点の位置
				MutableVector2 start = new MutableVector2(b_x + width * startPoint.getX(), b_y + height * startPoint.getY());
				MutableVector2 end = new MutableVector2(b_x + width * endPoint.getX(), b_y + height * endPoint.getY());
				MutableVector2 nw = new MutableVector2(b_x, b_y);
				MutableVector2 sw = new MutableVector2(b_x, b_y + height);
				MutableVector2 ne = new MutableVector2(b_x + width, b_y);
				MutableVector2 se = new MutableVector2(b_x + width, b_y + height);
				// Example: origin (0, 0), width 100, height 50 and the default points give start
				// (50, 0) and end (50, 50), so d = (0, 50), cosTheta 0 and sinTheta 1.
				final float d_x = end.getX() - start.getX();
				final float d_y = end.getY() - start.getY();
				//始点→終点方向の単位ベクトルのX成分（cos）
				final float cosTheta = (float)(d_x / Math.sqrt(d_x * d_x + d_y * d_y));
				//始点→終点方向の単位ベクトルのY成分（sin）
				final float sinTheta = (float)(d_y / Math.sqrt(d_x * d_x + d_y * d_y));

				//X軸と始終線が平行になるように回転
				GradientLayer.rotate(start, cosTheta, -sinTheta);
				GradientLayer.rotate(end, cosTheta, -sinTheta);
				GradientLayer.rotate(nw, cosTheta, -sinTheta);
				GradientLayer.rotate(sw, cosTheta, -sinTheta);
				GradientLayer.rotate(ne, cosTheta, -sinTheta);
				GradientLayer.rotate(se, cosTheta, -sinTheta);

				// The min and max of the rotated corners give the box, in the rotated frame, that
				// covers the layer; in the example the corners become (0, 0), (50, 0), (0, -100)
				// and (50, -100), so the box spans x 0 to 50 and y -100 to 0.
				Vector2 boxMin = new Vector2(Math.min(Math.min(nw.getX(), sw.getX()), Math.min(ne.getX(), se.getX())), Math.min(Math.min(nw.getY(), sw.getY()), Math.min(ne.getY(), se.getY())));
				Vector2 boxMax = new Vector2(Math.max(Math.max(nw.getX(), sw.getX()), Math.max(ne.getX(), se.getX())), Math.max(Math.max(nw.getY(), sw.getY()), Math.max(ne.getY(), se.getY())));

				final float box_x = boxMin.getX();
				final float box_y = boxMin.getY();
				final float box_width = boxMax.getX() - box_x;
				final float box_height = boxMax.getY() - box_y;

				// The gradient now runs along x from g_x over the start-to-end distance g_width,
				// so stop j sits at g_x + g_width * locations[j]; in the example that is 0 and 50.
				final float g_x = start.getX();
				final float g_width = end.getX() - g_x;

				gl.begin();

				try {
					float[] tm = new float[]{cosTheta, sinTheta, 0, 0, -sinTheta, cosTheta, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
					Matrix4 cl = new Matrix4(tm);
					gl.setTransform(cl);

					//頂点
					float[] vertices = new float[(locations.length + 2) * (2 * 5 * 2)];
					int i = 0;

					// A leading edge at the box's left repeats the first color when the box starts
					// before the first stop; in the example box_x equals the first stop, so no
					// edge is added.
					if (box_x < g_x + g_width * locations[0]) {
						GradientLayer.fillStopVertices(vertices, i, box_x, box_y, box_height, colors[0]);
						i++;
					}
					for (int j = 0; j < locations.length; j++) {
						GradientLayer.fillStopVertices(vertices, i, g_x + g_width * locations[j], box_y, box_height, colors[j]);
						i++;
					}
					// The same applies to the last color at the right; the example's box ends at
					// 50, so i stays 2.
					if (box_x + box_width > g_x + g_width * locations[locations.length - 1]) {
						GradientLayer.fillStopVertices(vertices, i, box_x + box_width, box_y, box_height, colors[colors.length - 1]);
						i++;
					}
					// Two vertices per edge, drawn in order as a triangle strip; with i = 2 that
					// gives four indices and two triangles.
					short[] indices = new short[i * 2];
					for (short j = 0; j < indices.length; j++) {
						indices[j] = j;
					}
					gl.renderColorVertices(indices.length, vertices, vertices, vertices, indices, indices.length, DrawMode.TriangleStrip);
				} finally {
					gl.end();
				}
			} finally {
				// drops the clip set above
				gl.refresh();
			}
		} else if (cachedTarget instanceof jp.co.sydatra.animation.layer.canvas.RenderingContext) {

			jp.co.sydatra.animation.layer.canvas.RenderingContext canvasContext = (jp.co.sydatra.animation.layer.canvas.RenderingContext)cachedTarget;
	
			final LayerProperties propsValue = this.newAnimator(clock);
	
			final Vector2 startPoint = (Vector2)this.getAnimatedValue(clock, GRADIENTLAYER_START_POINT);
			final Vector2 endPoint = (Vector2)this.getAnimatedValue(clock, GRADIENTLAYER_END_POINT);
	
			final Segment bounds = propsValue.getBounds();
			
			Vector2 bStart = bounds.getStart();
			final float b_x = bStart.getX();
			final float b_y = bStart.getY();

			Point2 bEnd = bounds.getEnd();
			final float width = bEnd.getX();
			final float height = bEnd.getY();
			
			final float END_x = b_x + width;
			final float END_y = b_y + height;

			int[] argb = new int[colors.length];
			for (int i = 0; i < colors.length; i++) {
				argb[i] = colors[i].toArgb();
			}
			
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			
			// CLAMP continues the end colors beyond the start-to-end line, so no rotation is
			// needed on canvas.
			mPaint.setShader(
				new LinearGradient
				(
					b_x + width * startPoint.getX(),
					b_y + height * startPoint.getY(),
					b_x + width * endPoint.getX(),
					b_y + height * endPoint.getY(),
					argb,
					locations,
					Shader.TileMode.CLAMP
				)
			);
			
			canvasContext.getCanvas().drawRect
			(
				new RectF
				(
					Math.min(b_x, END_x),
					Math.min(b_y, END_y),
					Math.max(b_x, END_x),
					Math.max(b_y, END_y)
				),
				mPaint
			);
		}

	}
}
