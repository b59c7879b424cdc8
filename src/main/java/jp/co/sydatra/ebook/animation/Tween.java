/*
 * Keyframe pairing a time with an Interpolatable value and an easing Interpolator, which starts
 * linear but can be replaced.
 */
package jp.co.sydatra.ebook.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class Tween {
	public Tween(float time, Interpolatable value) {
		this.time = time;
		this.value = value;
	}

	Interpolator interpolator;
	final Interpolatable value;
	final float time;

	{
		this.interpolator = new LinearInterpolator();
	}
}
