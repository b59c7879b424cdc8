/*
 * Loading indicator drawn from the theme's indeterminate progress drawable. The first instance
 * renders that drawable once into a static texture that all instances share. startSpinning hides
 * the layer and adds a looping keyframe rotation with a delayed start, and progressListener
 * unhides the layer when that rotation begins. stopSpinning removes the rotation and hides the
 * layer again, and drawContents paints the shared texture centered in the animated bounds.
 */
package jp.co.sydatra.ebook.core.view.curl;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.LinkedList;

import jp.co.sydatra.animation.AnimationListener;
import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.Interpolator2;
import jp.co.sydatra.animation.geometry.MutableMatrix4;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.Keyframe;
import jp.co.sydatra.animation.layer.KeyframeLayer;
import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.R;
import jp.co.sydatra.gl.texture.BitmapTexture;

public class SpinnerLayer extends GenericLayerBase {
	/**
	 * Built once, at the minWidth of the first instance, and never replaced.
	 */
	private static BitmapTexture spinnerImage;
	/**
	 * Unhides the layer, with animation enabled, when the delayed progress animation begins.
	 */
	private final AnimationListener progressListener = new AnimationListener() {
		@Override
		public void onBegin() {
			AnimationScope.begin().active = true;
			setHidden(false);
			AnimationScope.flush();
		}
		@Override
		public void onEnd(boolean finished) {
		}
	};

	/**
	 * Rotations of 0, 120, 240 and back to 0 at evenly spaced times, each pair joined linearly by
	 * one of the three entries in interpolators.
	 */
	private static final Keyframe[] keyframes;
	static {
		MutableMatrix4 matrix1 = MutableMatrix4.fromRotation(0f);
		MutableMatrix4 matrix2 = MutableMatrix4.fromRotation(120f);
		MutableMatrix4 matrix3 = MutableMatrix4.fromRotation(240f);

		float step = 1f / 3f;
		keyframes = new Keyframe[] {
				new Keyframe(0f, matrix1),
				new Keyframe(step * 1, matrix2),
				new Keyframe(step * 2, matrix3),
				new Keyframe(1f, matrix1),
		};
	}
	private static final Interpolator2[] interpolators = new Interpolator2[] {
		Interpolator2.LINEAR, Interpolator2.LINEAR, Interpolator2.LINEAR,
	};

	public SpinnerLayer() {
		Resources res = CoreUtils.getResources();
		TypedArray ta = CoreUtils.getAppContext().getTheme().obtainStyledAttributes(
				R.style.HBViewerCore_Viewer,
				new int[] {
						android.R.attr.indeterminateDrawable,
						android.R.attr.minWidth,
				});
		// Index 1 of the attribute list is minWidth, with a default of 1 pixel; the layer is a
		// square of that size.
		int minWidth = ta.getDimensionPixelSize(1, 1);

		AnimationScope.begin();
		setBoundsOnly(new Segment(0, 0, minWidth, minWidth));
		AnimationScope.flush();

		if (spinnerImage == null) {
			// Index 0 holds the resource id of the indeterminate drawable.
			Drawable spinnerDrawable = res.getDrawable(ta.getResourceId(0, 0));
			Bitmap bitmap = Bitmap.createBitmap(minWidth, minWidth, Bitmap.Config.ARGB_8888);

			spinnerDrawable.setBounds(0, 0, minWidth, minWidth);
			Canvas c = new Canvas(bitmap);
			spinnerDrawable.draw(c);
			spinnerImage = new BitmapTexture(bitmap);
		}
		// The TypedArray must be recycled after its last read.
		ta.recycle();
	}

	public void startSpinning() {
		// While the progress animation exists, the call does nothing, so repeated calls never
		// restart the spin.
		if (getAnimation("progress") == null) {
			AnimationScope.begin().active = false;
			setHidden(true);
			removeAllAnimations();
			KeyframeLayer progress = new KeyframeLayer("defaultPropertyAnimationLayer.transform");
			// Repeats without limit, with a duration of 500, and first starts 0.8 after
			// Clock.now(). The layer stays hidden until then, when progressListener shows it.
			progress.cycleLimit = Float.POSITIVE_INFINITY;
			progress.setDuration(500);
			progress.keyframes = new LinkedList(Arrays.asList(keyframes));
			progress.setTimingFunctions(interpolators);
			progress.setStartTime(Clock.now() + 0.8f);
			progress.listeners.add(progressListener);
			addAnimation("progress", progress);
			AnimationScope.flush();
		}
	}

	public void stopSpinning() {
		AnimationScope s = AnimationScope.begin();
		s.active = false;
		this.removeAllAnimations();
		// The animations are removed with animation off, and the scope is active again before the
		// layer is hidden.
		s.active = true;
		setHidden(true);
		AnimationScope.flush();
	}

	public void drawSpinner(Clock clock, CachedLayerTarget target) {
		if (spinnerImage != null) {
			// 画像をレイヤーの中央に描画する
			Segment bounds = newAnimator(clock).getBounds();
			Bitmap bitmap = spinnerImage.getBitmap();
			float imageWidth = bitmap.getWidth();
			float imageHeight = bitmap.getHeight();
			BitmapTexture tex = spinnerImage;
			// Centers the image: a 48-wide layer with a 32-wide image leaves a margin of 8 on each
			// side.
			float margin = (bounds.getEnd().getX() - imageWidth) / 2;
			float left = bounds.getStart().getX() + margin;
			margin = (bounds.getEnd().getY() - imageHeight) / 2;
			float top = bounds.getStart().getY() + margin;
			target.drawCachedLayer(tex, new Segment(left, top, imageWidth, imageHeight));
		}
	}

	@Override
	public void drawContents(Clock clock, Animatable target) {
		drawSpinner(clock, (CachedLayerTarget)target);
	}
}
