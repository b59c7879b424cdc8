/*
 * Pooled cover element that draws a main bitmap, with optional top, back and corner images, in a
 * layer tree, and plays hop, bounce and wiggle animations on it. Callers take an instance from
 * obtain, set its size and images, place getElement in their tree, and call recycle when done;
 * recycle clears the fields and puts the instance back into the shared pool. setImage attaches the
 * image layer root under node, and layout places the child images from the size and from the
 * bounds rectangle. bounds and insets are scratch state shared with CoverImageNode, which
 * refreshes bounds on each draw and darkens the image according to scale. A static flag controls
 * wiggle, and only setBounds and setFlipped read it.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import java.util.LinkedList;
import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.base.ebook.view.library.drawing.CircleBadge;
import jp.co.sydatra.ebook.animation.AnimatedProperty;
import jp.co.sydatra.ebook.animation.FloatArrayValues;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.Matrix4;
import jp.co.sydatra.ebook.animation.MultiPointKeyframe;
import jp.co.sydatra.ebook.animation.PooledAnimator;
import jp.co.sydatra.ebook.animation.TimedValue;
import jp.co.sydatra.ebook.animation.TransformInterpolator;

/**
 * 画像と付属画像を描画する、再利用可能な要素。
 */
public final class AnimatedCover implements ValueHolder, SizedPage {

	/**
	 * Shared pool of recycled instances, guarded by synchronizing on the list itself in obtain and
	 * recycle.
	 */
	private static final LinkedList<AnimatedCover> pool = new LinkedList<AnimatedCover>();

	private static final Interpolator accelerator = new AccelerateInterpolator();

	/**
	 * 揺れアニメーションの補間。
	 */
	private static final Interpolator[] interpolators = new Interpolator[] {
			new LinearInterpolator(), new LinearInterpolator() };

	/**
	 * 揺れアニメーションのキーフレーム。
	 */
	private static final TimedValue[] keyframes = new TimedValue[3];

	static {
		// Semi-transparent black paint that CoverImageNode uses to darken a cover; it is assigned
		// here rather than at its declaration.
		final Paint p = new Paint();
		p.setColor(0x78000000);
		glowPaint = p;
		final Matrix4 w = new Matrix4();
		final Matrix4 v = new Matrix4();
		// Wiggle keyframes rotate around Z to +2, then -2, then back to +2 at times 0, 0.5 and 1;
		// every instance's wiggle animation shares these matrices and this array.
		w.rotateZ(2.0f);
		v.rotateZ(-2.0f);
		keyframes[0] = new TimedValue(0.0f, w);
		keyframes[1] = new TimedValue(0.5f, v);
		keyframes[2] = new TimedValue(1.0f, w);
	}

	/**
	 * 揺れアニメーションを使用するかどうか。
	 */
	private static boolean wiggleEnabled = false;

	/**
	 * 揺れアニメーションを使用可能にします。
	 */
	public static void setWiggleEnabled(final boolean enable) {
		// Only later setBounds and setFlipped calls read this, so covers already on screen keep
		// their back image and wiggle state until one of those calls runs.
		wiggleEnabled = enable;
	}

	/**
	 * 画像を暗くするための塗り。
	 */
	static final Paint glowPaint;

	/**
	 * プールからインスタンスを取得します。
	 * 
	 * @return オブジェクトを返す。
	 */
	public static AnimatedCover obtain() {
		synchronized (pool) {
			// Returns a new instance when the pool is empty; otherwise it polls the head, which is
			// the oldest instance put back by recycle.
			return pool.isEmpty() ? (new AnimatedCover()) : pool.poll();
		}
	}

	/**
	 * 解放を通知するリスナ。
	 */
	public ReleaseListener listener;
	/**
	 * 任意のデータ。
	 */
	public Object tag;
	/**
	 * 全体高さ
	 */
	public float height = 0f;
	/**
	 * 全体幅
	 */
	public float width = 0f;

	/**
	 * サイズに加算される余白。
	 */
	public float bounce = 0f;

	/**
	 * 画像の上部を暗くする比率。1f で暗くしない。
	 */
	float scale = 1f;

	/**
	 * 配置されるノード。
	 */
	public final Layer node;
	/**
	 * 画像を描画するノード。
	 */
	public final BitmapDrawer root;

	/**
	 * 背面画像
	 */
	private final BitmapDrawer backImage = new BitmapDrawer();

	/**
	 * 上面画像
	 */
	private final BitmapDrawer topImage = new BitmapDrawer();

	/**
	 * 左上の画像
	 */
	private final BitmapDrawer leftImage = new BitmapDrawer();

	/**
	 * 右下の画像
	 */
	private final BitmapDrawer rightImage = new BitmapDrawer();

	/**
	 * ラベル
	 */
	private final CircleBadge label = new CircleBadge();

	/** 揺れアニメーション */
	private final MultiPointKeyframe wiggleAnim = new MultiPointKeyframe(
			AnimatedProperty.TRANSFORM, TransformInterpolator.factory);

	private int frame = 0;

	/**
	 * true なら images[1]、false なら images[0] を背面画像に使う。
	 */
	public boolean flipped = false;

	/**
	 * Candidates for the back image; they are read only when at least two entries exist.
	 */
	public Bitmap[] images = null;

	/**
	 * サイズに加算される値。
	 */
	public float offset = 0f;

	/**
	 * コンストラクタ。
	 */
	public AnimatedCover() {
		// The image node keeps a back reference so it can read bounds, insets and scale while it
		// draws.
		node = new CoverNode(this);
		root = new CoverImageNode(this);
		root.setAnchorPoint(0.5f, 0.5f, 0f);
		topImage.setAnchorPoint(0.5f, 0.5f, 0f);
		backImage.setAnchorPoint(0.5f, 0.5f, 0f);
		label.textPaint.setColor(0xFFFFFFFF);
		label.textPaint.setTextSize(20f);
		label.fillPaint.setColor(0xFF0099CC);
		label.setAnchorPoint(0.5f, 0.5f, 0f);
		// Each instance builds its wiggle animation once, from the shared static keyframes and
		// linear interpolators; only setFlipped starts it.
		wiggleAnim.duration = 250;
		wiggleAnim.scale = 1000000;
		wiggleAnim.setKeyframes(keyframes);
		wiggleAnim.setInterpolators(interpolators);
	}

	/**
	 * 各画像の大きさと位置を現在のサイズに合わせます。
	 */
	private void layout() {
		// Centers the main image, then fills bounds from it, so the corner images placed below
		// follow the image's computed rectangle rather than the raw width and height.
		root.setSize(width, height);
		root.setPosition(width * 0.5f, height * 0.5f, 0f);
		root.computeBounds(bounds, root.getBounds(insets));
		// For width 100 and height 150, the top image is 60 square (0.6 of the shorter side), and
		// the back and corner images are each 37.5 square (a quarter of the height).
		float s = Math.min(width, height) * 0.6f;
		
		topImage.setSize(s, s);
		topImage.setPosition(width * 0.5f, height * 0.5f, 0f);
		backImage.setSize(height * 0.25f, height * 0.25f);
		backImage.setPosition(width * 0.5f, height * 0.5f, 0f);
		// The label goes at the cover's bottom-right corner, and its centered anchor makes it
		// straddle that corner.
		label.setPosition(width, height, 0);
		s = height * 0.25f;
		leftImage.setSize(s, s);
		// The left image is anchored at its own top-left corner, so it sits inside the top-left of
		// bounds; the right image mirrors this from the bottom-right.
		leftImage.setAnchorPoint(0f, 0f, 0f);
		leftImage.setPosition(bounds.left,
				bounds.top, 0);
		rightImage.setSize(s, s);
		rightImage.setAnchorPoint(1f, 1f, 0f);
		rightImage.setPosition(bounds.right, bounds.bottom, 0);
	}

	/**
	 * Scratch storage written by layout and by every CoverImageNode draw; bounds is public and
	 * holds the most recently computed image rectangle.
	 */
	final float[] insets = { 0f, 0f, 0f, 0f };
	public final RectF bounds = new RectF();

	@Override
	public Object getValue() {
		return tag;
	}

	@Override
	public void setValue(final float value) {
		// Clamps into 0..1, so 1.5 becomes 1 and -0.2 becomes 0; CoverImageNode uses the result to
		// decide how much of the image to darken.
		scale = Math.min(Math.max(0f, value), 1f);
	}

	/**
	 * サイズを設定します。
	 * 
	 * @param width
	 *            幅
	 * @param height
	 *            高さ
	 */
	public void setSize(final float width, final float height) {
		this.width = width;
		this.height = height;
		// Layout runs only while the image layer is under this cover's node or has no parent; if
		// the layer sits under another parent, the new size is stored but the child layers stay
		// where they were.
		if (root.superlayer == node || root.superlayer == null)
			layout();
	}

	@Override
	public void setBounds(final float left, final float top,
			final float right, final float bottom) {
		// Only syncs the wiggle state: with wiggle off, it detaches the back image and stops the
		// wiggle; with wiggle on, it attaches the back image once and gives it the bitmap for the
		// current flip state.
		if (!wiggleEnabled) {
			backImage.removeFromSuperlayer();
			root.removeAnimation("wiggle");
		} else {
			if (backImage.superlayer == null)
				root.addSublayer(backImage);
			if (images != null && images.length >= 2)
				backImage.bitmap = flipped ? images[1] : images[0];
		}
	}

	public void setScaleType(int scaleType) {
		this.root.scaleType = scaleType;
	}

	/**
	 * ぴょこっと上下に揺れる。
	 * 
	 * @param extent
	 *            範囲。
	 */
	public void hop(final int extent, final float min) {
		// The keyframes start and end at the position read here and rise by min at the midpoint,
		// decelerating on the way up and accelerating on the way down.
		final float[] p = root.getPosition();
		final MultiPointKeyframe hop = new MultiPointKeyframe(
				AnimatedProperty.POSITION, FloatArrayValues.FACTORY);
		hop.duration = 500;
		hop.scale = extent;
		hop.setKeyframes(new TimedValue[] { new TimedValue(0f, p),
				new TimedValue(0.5f, new float[] { p[0], p[1] - min, p[2] }),
				new TimedValue(1f, p) });
		hop.setInterpolators(new Interpolator[] {
				new DecelerateInterpolator(), new AccelerateInterpolator() });
		root.addAnimation(hop, "hop");
	}

	/**
	 * 表示する画像を設定します。
	 * 
	 * @param bitmap
	 *            画像
	 */
	public void setImage(Bitmap bitmap) {
		// Animates the insertion only when the bitmap actually changes, so setting the same bitmap
		// again just refreshes the layout.
		final boolean anim = root.bitmap != bitmap;
		// This outer obtain, with active false, covers the bitmap swap and layout and is paired
		// with the final release; the inner obtain/release pair covers only the insertion, with
		// its own active flag and accelerate interpolator.
		PooledAnimator.obtain().active = false;
		root.bitmap = bitmap;
		layout();
		if (root.superlayer != node) {
			final PooledAnimator animator = PooledAnimator.obtain();
			animator.active = anim;
			animator.interpolator = accelerator;
			// Index 0 puts the image first among node's sublayers; this happens only when root is
			// not already under node.
			node.insertSublayer(root, 0);
			PooledAnimator.release();
		}
		PooledAnimator.release();
	}

	@Override
	public float getSize() {
		// Width plus bounce plus offset; for width 120, bounce 8 and offset 4 this gives 132, and
		// getPageScale does the same with height.
		return width + bounce + offset;
	}

	/**
	 * 上の画像を設定します
	 * 
	 * @param bitmap
	 *            画像
	 */
	public void setTopImage(Bitmap bitmap) {
		topImage.bitmap = bitmap;
		// A non-null bitmap attaches the top image to root, and the superlayer check stops
		// repeated calls from adding it twice; null detaches it.
		if (bitmap != null) {
			if (topImage.superlayer == null)
				root.addSublayer(topImage);
		} else
			topImage.removeFromSuperlayer();
	}

	/**
	 * 反転状態を設定し、背面画像を切り替えます。
	 * 
	 * @param flipped
	 *            反転するならば true
	 */
	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		// With fewer than two images, the back bitmap is left as it was.
		if (images != null && images.length >= 2)
			backImage.bitmap = flipped ? images[1] : images[0];
		// Wiggle runs only while the cover is flipped and the static flag is on; with the flag
		// off, this leaves any animation alone.
		if (wiggleEnabled) {
			if (flipped)
				root.addAnimation(wiggleAnim, "wiggle");
			else
				root.removeAnimation("wiggle");
		}
	}

	@Override
	public float getMargin() {
		return bounce;
	}

	/**
	 * 左上の画像を設定します
	 * 
	 * @param bitmap
	 *            画像
	 */
	public void setLeftImage(Bitmap bitmap) {
		this.leftImage.bitmap = bitmap;
		if (bitmap != null) {
			// Same attach-once and detach-on-null rule as the top image.
			if (leftImage.superlayer == null)
				root.addSublayer(leftImage);
		} else
			leftImage.removeFromSuperlayer();
	}

	@Override
	public Layer getElement() {
		return node;
	}

	/**
	 * 右下の画像を設定します
	 * 
	 * @param bitmap
	 *            画像
	 */
	public void setRightImage(Bitmap bitmap) {
		this.rightImage.bitmap = bitmap;
		if (bitmap != null) {
			if (rightImage.superlayer == null)
				root.addSublayer(rightImage);
		} else
			rightImage.removeFromSuperlayer();
	}

	/**
	 * このオブジェクトをリサイクルします
	 */
	@Override
	public void recycle() {
		// The listener runs first, while tag and the other fields still hold their values.
		if (listener != null)
			listener.onRelease(this);
		// Animations and layer links are torn down between an obtain with active false and its
		// matching release.
		PooledAnimator.obtain().active = false;
		backImage.removeAllAnimations();
		topImage.removeAllAnimations();
		leftImage.removeAllAnimations();
		rightImage.removeAllAnimations();
		label.removeAllAnimations();
		root.removeFromSuperlayer();
		root.removeAllSublayers();
		root.removeAllAnimations();
		node.removeFromSuperlayer();
		node.removeAllSublayers();
		node.removeAllAnimations();
		PooledAnimator.release();
		// Bitmaps, images, listener, tag and the size fields go back to their initial values
		// before the instance re-enters the pool, and it must not be used once offered.
		root.bitmap = null;
		backImage.bitmap = null;
		topImage.bitmap = null;
		leftImage.bitmap = null;
		rightImage.bitmap = null;
		label.text = null;
		images = null;
		listener = null;
		tag = null;
		height = 0f;
		width = 0f;
		bounce = 0f;
		scale = 1f;
		offset = 0f;
		frame = 0;
		flipped = false;
		synchronized (pool) {
			pool.offer(this);
		}
	}

	@Override
	public float getPageScale() {
		return height + bounce + offset;
	}

	/**
	 * 拡大縮小で弾むアニメーションを再生します。
	 */
	public void playBounce() {
		// Scales x and y down to 0.9, overshoots to 1.2 and settles at 1 over a duration of 500,
		// keeping z at 1; this local name hides the bounce field.
		final MultiPointKeyframe bounce = new MultiPointKeyframe(
				AnimatedProperty.SCALE, FloatArrayValues.FACTORY);

		bounce.duration = 500;
		bounce.setKeyframes(new TimedValue[] {
				new TimedValue(0f, new float[] { 1f, 1f, 1f }),
				new TimedValue(0.3f, new float[] { 0.9f, 0.9f, 1f }),
				new TimedValue(0.7f, new float[] { 1.2f, 1.2f, 1f }),
				new TimedValue(1.0f, new float[] { 1f, 1f, 1f }) });
		bounce.setInterpolators(new Interpolator[] {
				new DecelerateInterpolator(), new AccelerateInterpolator(),
				new DecelerateInterpolator() });
		// The animation is added under an empty key.
		root.addAnimation(bounce, "");

	}

}
