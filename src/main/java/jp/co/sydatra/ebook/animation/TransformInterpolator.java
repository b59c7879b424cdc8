/*
 * Animates a Matrix4 by decomposing it and blending the parts. capture splits a matrix into column
 * lengths as scale, elements 12–14 as translation, a quaternion from the normalised 3×3 block, and
 * a residual, and keeps an untouched copy for applyTo. interpolate and interpolateReverse take
 * another captured instance as one end and this as the other, and write the matrix at fraction t
 * into a destination Matrix4. An instance that was never captured blends as the identity.
 */
package jp.co.sydatra.ebook.animation;

import android.opengl.Matrix;

public final class TransformInterpolator implements Interpolatable {
	public static final InterpolatableFactory factory = new TransformInterpolatorFactory();
	/**
	 * Exact last captured matrix; applyTo writes it back without decomposition.
	 */
	private final Matrix4 copy = new Matrix4();
	private final Matrix4 matrix;
	private final Quaternion quaternion;
	private final float[] scale;
	private final float[] translation;
	private final float[] tempMatrix;

	{
		this.matrix = new Matrix4();
		this.quaternion = new Quaternion();
		this.scale = new float[] { 1.0F, 1.0F, 1.0F };
		this.translation = new float[] { 0.0F, 0.0F, 0.0F };
		this.tempMatrix = new float[16];
	}

	// Rotation is blended by slerp, scale, translation and the residual
	// matrix linearly.
	private static void interpolateTransforms(Matrix4 dest, Matrix4 a,
			Quaternion q1, float[] s1, float[] p1, Matrix4 b,
			Quaternion q2, float[] s2, float[] p2,
			float[] temp, float t) {
		dest.setIdentity();

		Quaternion q = new Quaternion();
		float[] coeffs = { 1.0F, 0.0F };
		float[] c1 = q1.components;
		float[] c2 = q2.components;
		float dot = c1[0] * c2[0] + c1[1] * c2[1] + c1[2] * c2[2]
				+ c1[3] * c2[3];
		// With dot = cos θ, 2·dot² − 1 = cos 2θ, so delta is the angle to the nearer of q2 and
		// −q2; min stops rounding above 1 from yielding NaN.
		float delta = (float) (Math.acos(Math.min(1.0F, 2.0F * dot * dot - 1.0F)) / 2.0D);
		float sin_delta = (float) Math.sin(delta);
		// Equal orientations give sin_delta 0, so q1 is kept and division by zero is avoided.
		if (sin_delta != 0.0F) {
			coeffs[0] = (float) (Math.sin((1.0F - t) * delta) / sin_delta);
			// A negative dot means −q2 is nearer, so its weight is negated. Example: q1 (0,0,0,1)
			// and q2 (0,0,0.7071,0.7071) give delta π/4; at t 0.5 both weights are 0.5412, so q is
			// (0,0,0.3827,0.9239), 45° about Z.
			if (dot > 0.0F) {
				coeffs[1] = (float) (Math.sin(t * delta) / sin_delta);
			} else {
				coeffs[1] = (float) (-Math.sin(t * delta) / sin_delta);
			}
		} else {
			coeffs[0] = 1.0F;
			coeffs[1] = 0.0F;
		}
		float[] qc1 = q1.components;
		float[] qc2 = q2.components;
		float x = coeffs[0] * qc1[0] + coeffs[1] * qc2[0];
		float y = coeffs[0] * qc1[1] + coeffs[1] * qc2[1];
		float z = coeffs[0] * qc1[2] + coeffs[1] * qc2[2];
		float w = coeffs[0] * qc1[3] + coeffs[1] * qc2[3];

		q.components[0] = x;
		q.components[1] = y;
		q.components[2] = z;
		q.components[3] = w;
		float[] qc = q.components;

		float xx = 2.0F * qc[0] * qc[0];
		float yy = 2.0F * qc[1] * qc[1];
		float zz = 2.0F * qc[2] * qc[2];
		float xy = 2.0F * qc[0] * qc[1];
		float yz = 2.0F * qc[1] * qc[2];
		float zx = 2.0F * qc[2] * qc[0];
		float xw = 2.0F * qc[3] * qc[0];
		float yw = 2.0F * qc[3] * qc[1];
		float zw = 2.0F * qc[3] * qc[2];

		// Column-major rotation in the upper-left 3×3; the identity set above supplies row and
		// column 3.
		dest.elements[0] = (1f - yy - zz);
		dest.elements[1] = (xy + zw);
		dest.elements[2] = (zx - yw);
		dest.elements[4] = (xy - zw);
		dest.elements[5] = (1f - zz - xx);
		dest.elements[6] = (yz + xw);
		dest.elements[8] = (zx + yw);
		dest.elements[9] = (yz - xw);
		dest.elements[10] = (1f - xx - yy);

		float sx = s1[0] + (s2[0] - s1[0]) * t;
		float sy = s1[1] + (s2[1] - s1[1]) * t;
		float sz = s1[2] + (s2[2] - s1[2]) * t;
		dest.scaleColumns(sx, sy, sz);

		float dx = p1[0] + (p2[0] - p1[0]) * t;
		float dy = p1[1] + (p2[1] - p1[1]) * t;
		float dz = p1[2] + (p2[2] - p1[2]) * t;
		// Row 3 is still 0, 0, 0, 1, so this puts the blended translation straight into elements
		// 12–14.
		dest.translateLocal(dx, dy, dz);

		for (int i = 0; i < temp.length; i++) {
			temp[i] = a.elements[i] + (b.elements[i] - a.elements[i]) * t;
		}
		// Left-multiplies by the blended residual, matching capture, which stores matrix ×
		// inverse(affine part).
		dest.multiplyBy(temp);
	}

	@Override
	public final void interpolate(float t, Interpolatable a, Object b) {
		// a is the start (t = 0) and this the end; a must be a TransformInterpolator and b a
		// Matrix4.
		Matrix4 dest = (Matrix4) b;
		TransformInterpolator x = (TransformInterpolator) a;
		interpolateTransforms(dest, x.matrix, x.quaternion, x.scale,
				x.translation, this.matrix,
				this.quaternion, this.scale,
				this.translation, this.tempMatrix, t);
	}

	@Override
	public final void applyTo(Object object) {
		((Matrix4) object).copyFrom(this.copy);
	}

	@Override
	public final void interpolateReverse(float t, Interpolatable a, Object b) {
		// Ends swapped: this is the start and a the end.
		Matrix4 dest = (Matrix4) b;
		TransformInterpolator x = (TransformInterpolator) a;
		interpolateTransforms(dest, this.matrix, this.quaternion,
				this.scale, this.translation,
				x.matrix, x.quaternion, x.scale,
				x.translation, this.tempMatrix, t);
	}

	// Splits the matrix into scale, translation and rotation; what remains
	// after removing that affine part is kept in this.matrix.
	@Override
	public final void capture(Object a) {
		Matrix4 matrix = (Matrix4) a;

		this.copy.copyFrom(matrix);

		Matrix4 m = this.matrix;
		Quaternion quaternion = this.quaternion;
		float[] scale = this.scale;
		float[] translation = this.translation;
		float[] temp = this.tempMatrix;

		float[] e = matrix.elements;

		// A zero-length column makes the divisions below infinite or NaN.
		float sx = (float) Math.sqrt(e[0] * e[0] + e[1] * e[1] + e[2]
				* e[2]);
		float sy = (float) Math.sqrt(e[4] * e[4] + e[5] * e[5] + e[6]
				* e[6]);
		float sz = (float) Math.sqrt(e[8] * e[8] + e[9] * e[9] + e[10]
				* e[10]);

		scale[0] = sx;
		scale[1] = sy;
		scale[2] = sz;

		translation[0] = e[12];
		translation[1] = e[13];
		translation[2] = e[14];

		float m00 = e[0] / sx;
		float m01 = e[1] / sx;
		float m02 = e[2] / sx;
		float m10 = e[4] / sy;
		float m11 = e[5] / sy;
		float m12 = e[6] / sy;
		float m20 = e[8] / sz;
		float m21 = e[9] / sz;
		float m22 = e[10] / sz;

		float[] c = quaternion.components;

		float x = (float) (Math.sqrt(m00 - m11 - m22 + 1.0F) / 2.0D);
		float y = (float) (Math.sqrt(-m00 + m11 - m22 + 1.0F) / 2.0D);
		float z = (float) (Math.sqrt(-m00 - m11 + m22 + 1.0F) / 2.0D);
		float w = (float) (Math.sqrt(m00 + m11 + m22 + 1.0F) / 2.0D);
		// The trace branch applies when w > 0; otherwise the largest of x, y, z divides. For 180°
		// about Z, diag(−1, −1, 1) gives w 0 and z 1, yielding (0, 0, 1, 0).
		if (w > 0.0F) {
			c[0] = ((m12 - m21) / (4.0F * w));
			c[1] = ((m20 - m02) / (4.0F * w));
			c[2] = ((m01 - m10) / (4.0F * w));
			c[3] = w;
		} else if ((x > y) && (x > z)) {
			c[0] = x;
			c[1] = ((m01 + m10) / (4.0F * x));
			c[2] = ((m20 + m02) / (4.0F * x));
			c[3] = ((m12 - m21) / (4.0F * x));
		} else if (y > z) {
			c[0] = ((m01 + m10) / (4.0F * y));
			c[1] = y;
			c[2] = ((m12 + m21) / (4.0F * y));
			c[3] = ((m20 - m02) / (4.0F * y));
		} else {
			c[0] = ((m02 + m20) / (4.0F * z));
			c[1] = ((m12 + m21) / (4.0F * z));
			c[2] = z;
			c[3] = ((m01 - m10) / (4.0F * z));
		}

		// Affine part only, with the bottom row forced to 0, 0, 0, 1; an already affine matrix
		// yields an identity residual.
		temp[0] = e[0];
		temp[1] = e[1];
		temp[2] = e[2];
		temp[3] = 0.0F;

		temp[4] = e[4];
		temp[5] = e[5];
		temp[6] = e[6];
		temp[7] = 0.0F;

		temp[8] = e[8];
		temp[9] = e[9];
		temp[10] = e[10];
		temp[11] = 0.0F;

		temp[12] = e[12];
		temp[13] = e[13];
		temp[14] = e[14];
		temp[15] = 1.0F;
		Matrix.invertM(m.elements, 0, temp, 0);

		m.multiplyBy(matrix.elements);
	}
}
