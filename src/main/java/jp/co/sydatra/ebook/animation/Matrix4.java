/*
 * Mutable 4×4 float matrix in the column-major layout of android.opengl.Matrix, starting as the
 * identity with translation in elements 12–14. scaleAxes and translate act in the matrix's own
 * frame (this × S, this × T), while scaleColumns and translateLocal act in the outer frame (S ×
 * this, T × this).
 */
package jp.co.sydatra.ebook.animation;

import android.opengl.Matrix;

import java.util.Arrays;

public final class Matrix4 {
	final float[] elements;
	static final float[] IDENTITY = { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f,
			0f, 1f, 0f, 0f, 0f, 0f, 1f };

	{
		this.elements = new float[] { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f,
				0f, 1f, 0f, 0f, 0f, 0f, 1f };
	}

	public Matrix4() {
	}

	public Matrix4(Matrix4 copy) {
		copyFrom(copy);
	}

	public final void setIdentity() {
		Matrix.setIdentityM(this.elements, 0);
	}

	public final void rotateZ(float theta) {
		// Post-multiplies a rotation of theta degrees about Z: temp[0..15] holds the current
		// matrix and temp[16..31] the rotation, so multiplyMM reads one buffer and never writes
		// over its own input.
		float[] temp = new float[32];
		copyTo(temp);
		Matrix.setRotateM(temp, 16, theta, 0.0F, 0.0F, 1.0F);
		multiply(temp, temp, 16);
	}

	/**
	 * @param x
	 *            x平行移動成分
	 * @param y
	 *            y平行移動成分
	 */
	public final void setTranslation(float x, float y) {
		this.elements[0] = 1f;
		this.elements[4] = 0f;
		this.elements[8] = 0f;
		this.elements[12] = x;

		this.elements[1] = 0f;
		this.elements[5] = 1f;
		this.elements[9] = 0f;
		this.elements[13] = y;

		this.elements[2] = 0f;
		this.elements[6] = 0f;
		this.elements[10] = 1f;
		this.elements[14] = 0f;

		this.elements[3] = 0f;
		this.elements[7] = 0f;
		this.elements[11] = 0f;
		this.elements[15] = 1f;
	}

	public final void scaleAxes(float sx, float sy, float sz) {
		for (int i = 0; i < 4; i++) {
			this.elements[i + 0] *= sx;
			this.elements[i + 4] *= sy;
			this.elements[i + 8] *= sz;
		}
	}

	public final void copyFrom(Matrix4 source) {
		System.arraycopy(source.elements, 0, this.elements,
				0, this.elements.length);
	}

	public final void copyTo(float[] destination) {
		System.arraycopy(this.elements, 0, destination, 0,
				this.elements.length);
	}

	public final void multiply(float[] a, float[] b, int offset) {
		Matrix.multiplyMM(this.elements, 0, a, 0, b, offset);
	}

	/**
	 * @param sx
	 *            x軸拡縮成分
	 * @param sy
	 *            y軸拡縮成分
	 * @param sz
	 *            z軸拡縮成分
	 */
	public final void scaleColumns(float sx, float sy, float sz) {
		// Scales rows 0–2 of every column, so translation is scaled too: an x translation of 5
		// with sx 2 becomes 10.
		for (int i = 0; i < 16; i += 4) {
			this.elements[i + 0] *= sx;
			this.elements[i + 1] *= sy;
			this.elements[i + 2] *= sz;
		}
	}

	public final void multiplyBy(float[] rhs) {
		// Computes rhs × this from a copy of the old elements, so rhs ends up on the left.
		float[] temp = new float[16];
		copyTo(temp);
		multiply(rhs, temp, 0);
	}

	/**
	 * @param tx
	 *            x移動成分
	 * @param ty
	 *            y移動成分
	 * @param tz
	 *            z移動成分
	 */
	public final void translate(float tx, float ty, float tz) {
		for (int i = 0; i < 4; i++) {
			this.elements[(i + 12)] += tx * this.elements[(i + 0)] + ty
					* this.elements[(i + 4)] + tz * this.elements[(i + 8)];
		}
	}

	public final void translateLocal(float tx, float ty, float tz) {
		// Adds row 3 times tx, ty, tz to rows 0–2; with element 15 at 1, translateLocal(1, 0, 0)
		// adds exactly 1 to element 12.
		for (int i = 0; i < 16; i += 4) {
			this.elements[(i + 0)] += tx * this.elements[(i + 3)];
			this.elements[(i + 1)] += ty * this.elements[(i + 3)];
			this.elements[(i + 2)] += tz * this.elements[(i + 3)];
		}
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object)
			return true;
		if ((object instanceof Matrix4)) {
			// Arrays.equals compares floats bit-wise, so NaN equals NaN but 0.0 and -0.0 differ;
			// hashCode follows the same rule.
			return Arrays.equals(this.elements,
					((Matrix4) object).elements);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(this.elements);
	}
}
