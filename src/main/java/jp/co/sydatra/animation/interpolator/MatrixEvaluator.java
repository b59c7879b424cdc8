/*
 * Interpolates 4x4 transformation matrices by splitting the upper-left 3x3 block of each into
 * rotation and scale parts and blending those parts separately, instead of blending all sixteen
 * numbers directly. interpolate runs Matrix3Ops.polarDecompose on both blocks and turns the
 * rotation results into quaternions. It then picks, from 24 cube-symmetry rotations, the one that
 * best lines up the second stretch rotation with the first. Next it slerps both rotation pairs,
 * lerps the diagonal scale and rebuilds a 3x3 block. The other seven array entries are lerped one
 * by one. lerp and slerp are private helpers called only from interpolate.
 */
package jp.co.sydatra.animation.interpolator;

import jp.co.sydatra.animation.ValueEvaluator;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.math.Matrix3Ops;
import jp.co.sydatra.animation.math.Quaternion;

/**
 * Evaluator for (4x4) transformation matrix.
 * 
 */
public final class MatrixEvaluator extends ValueEvaluator {
	private static final MatrixEvaluator INSTANCE = new MatrixEvaluator();

	public static MatrixEvaluator getInstance()  {
		return INSTANCE;
	}

	/**
	 * This is a weighted linear blend: start 1 and end 3 at dt 0.25 give 0.75*1+0.25*3 = 1.5.
	 */
	private static float lerp(float start, float end, float dt)
	{
		return (1.f - dt)*start + dt*end;
	}
	
	/**
	 * Spherically blends two 4-element quaternion arrays and returns a new array, leaving both
	 * inputs unchanged. t is not clamped.
	 */
	private static float[] slerp(float[] qa, float[] qb, float t)
	{
		// Calculate angle between them.
		float cosHalftheta = Math.max(-1.0f, Math.min(1.0f, Quaternion.dot(qa, qb)));

		// 2c²-1 is the cosine of twice the half angle, so taking acos and halving gives a value in
		// 0..π/2 equal to acos(|c|). For example, c = 0.5 and c = -0.5 both give π/3, so the blend
		// always spans the shorter arc. The clamp on the line above keeps rounding from pushing c
		// outside -1..1.
		float halfTheta = (float) (Math.acos(2.0f * cosHalftheta * cosHalftheta - 1.0f) / 2.0);
		// This value is never negative, and it is exactly zero only when |c| is 1.
		float sinHalftheta = (float) Math.sqrt(1.0f - cosHalftheta*cosHalftheta);

		// if qa=qb or qa=-qb the result is qa
		float ratioA = 1.0f;
		float ratioB = 0.0f;

		// Skipping the division when the sine is exactly zero avoids a NaN. In that case the
		// defaults 1 and 0 set above are returned as weights.
		if (sinHalftheta != 0.0f)
		{
			ratioA = (float) Math.sin((1 - t) * halfTheta) / sinHalftheta;

			// When the dot product is zero or negative, qb's weight is negated, which blends
			// toward -qb, the same rotation on the nearer side. For example, c = -0.5 at t = 0.5
			// gives ratioA ≈ 0.577 and ratioB ≈ -0.577.
			if (cosHalftheta > 0)
			{
				ratioB = (float) (Math.sin(t * halfTheta) / sinHalftheta);
			}
			else
			{
				ratioB = (float) (Math.sin(t * halfTheta) / -sinHalftheta);
			}
		}
		
		//Calculate Quaternion
		return new float[] {
			qa[0] * ratioA + qb[0] * ratioB,
			qa[1] * ratioA + qb[1] * ratioB,
			qa[2] * ratioA + qb[2] * ratioB,
			qa[3] * ratioA + qb[3] * ratioB};
	}

    /**
     * This equals cos 45°, about 0.7071. It is read into cos45 for the candidate table rows whose
     * non-zero components all have this size.
     */
    private static final float ONE_OVER_SQRT2 = (float) (1.0 / Math.sqrt(2.0));

	/**
	 * @see ValueEvaluator#copy(Object)
	 */
	@Override
	public final Object copy(Object value) {
		Matrix4 v = (Matrix4)value;
		return (new Matrix4(v));
	}
	
	/**
	 * @see ValueEvaluator#add(Object,Object)
	 */
	@Override
	public final Object add(Object value1, Object value2) {
		Matrix4 s1 = (Matrix4)value1;
		Matrix4 s2 = (Matrix4)value2;
		float[] v1 = s1.toArray();
		float[] v2 = s2.toArray();
		float[] v = new float[16];

		for (int count=0;count<16;count++)
		{
			v[count] = v1[count] - v2[count];
		}
		
		return (new Matrix4(v));
	}

	/**
	 * @see ValueEvaluator#interpolate(Object,Object,float)
	 */
	@Override
	public final Object interpolate(Object value1, Object value2, float fraction) {
		Matrix4 s1 = (Matrix4)value1;
		Matrix4 s2 = (Matrix4)value2;
		// The 3x3 block is taken from array entries 0–2, 4–6 and 8–10. The rebuilt block is
		// written back to the same positions at the end, so the layout of Matrix4.toArray carries
		// through unchanged.
		float[] mata = s1.toArray();
		float[] post_s = new float[9];
		float[] r0 = new float[9];
		float[] matR = new float[9];
        float[] mata_3 = new float[] {  mata[0], mata[1], mata[2],
										mata[4], mata[5], mata[6],
										mata[8], mata[9], mata[10]};
        // polarDecompose fills the first three arrays from mata_3. The code below treats post_s
        // and matR as rotations, converting both to quaternions, and reads only the diagonal
        // entries 0, 4 and 8 of r0 as per-axis scale.
        Matrix3Ops.polarDecompose(post_s, matR, r0, mata_3);
        
        // Quaternions of the decomposed rotations
        float[] post_s_Q = new float[4];
        // Each quaternion array has 4 entries, filled from the 9-entry block passed second.
        Quaternion.matrixToQuaternion(post_s_Q, post_s);
        float[] matR_Q = new float[4];
        Quaternion.matrixToQuaternion(matR_Q, matR);
        
        float[] matb = s2.toArray();
        float[] matb_post_s = new float[9];
        float[] matb_post_r0 = new float[9];
        float[] matb_post_matR = new float[9];
        float[] matb_3 = new float[] {  	matb[0], matb[1], matb[2],
											matb[4], matb[5], matb[6],
											matb[8], matb[9], matb[10]};
        // The same split is applied to the second matrix, so matching arrays from both sides can
        // be paired in the blends.
        Matrix3Ops.polarDecompose(matb_post_s, matb_post_matR, matb_post_r0, matb_3);
            
        float[] matb_s_Q = new float[4];
        Quaternion.matrixToQuaternion(matb_s_Q, matb_post_s);
        float[] matb_r_Q = new float[4];
        Quaternion.matrixToQuaternion(matb_r_Q, matb_post_matR);

        // Candidate rotations (quaternion) of the cube symmetry group,
        // each followed by the scale factors in its permuted axis order
        float[][] matrix_cube_total = new float[24][7];
		// Rows 0–3 keep the diagonal order 0, 4, 8 of matb_post_r0. Rows 4–7 use 0, 8, 4; rows
		// 8–11 use 4, 0, 8; rows 12–15 use 4, 8, 0; rows 16–19 use 8, 0, 4; and rows 20–23 use 8,
		// 4, 0. Together the groups cover all six orders, four rows each.
		float[] matrix_0 = {  1, 0, 0, 0, matb_post_r0[0], matb_post_r0[4], matb_post_r0[8]};

		float[] matrix_1 = {  0, 1, 0, 0, matb_post_r0[0], matb_post_r0[4], matb_post_r0[8]};
		float[] matrix_2 = {  0, 0, 1, 0, matb_post_r0[0], matb_post_r0[4], matb_post_r0[8]};
		float[] matrix_3 = {  0, 0, 0, 1, matb_post_r0[0], matb_post_r0[4], matb_post_r0[8]};

		float cos45 = ONE_OVER_SQRT2;

		float[] matrix_4 = {  cos45,  cos45, 0, 0, matb_post_r0[0], matb_post_r0[8], matb_post_r0[4]};
		float[] matrix_5 = {  cos45, -cos45, 0, 0, matb_post_r0[0], matb_post_r0[8], matb_post_r0[4]};
		float[] matrix_6 = {  0,  0, cos45,  cos45, matb_post_r0[0], matb_post_r0[8], matb_post_r0[4]};
		float[] matrix_7 = {  0,  0, -cos45,  cos45, matb_post_r0[0], matb_post_r0[8], matb_post_r0[4]};
		
		float[] matrix_8 = {  0, cos45,  cos45, 0, matb_post_r0[4], matb_post_r0[0], matb_post_r0[8]};
		float[] matrix_9 = {  cos45,  0, 0,  cos45, matb_post_r0[4], matb_post_r0[0], matb_post_r0[8]};
		float[] matrix_10 = {  cos45,  0, 0,  -cos45, matb_post_r0[4], matb_post_r0[0], matb_post_r0[8]};
		float[] matrix_11 = {  0, -cos45,  cos45, 0, matb_post_r0[4], matb_post_r0[0], matb_post_r0[8]};

		// In rows 12–19, all four quaternion components are non-zero, each with size 0.5.
		float cos60 = 0.5f;

		float[] matrix_12 = {  cos60,  cos60, cos60, cos60, matb_post_r0[4], matb_post_r0[8], matb_post_r0[0]};
		float[] matrix_13 = {  cos60, -cos60, -cos60, cos60, matb_post_r0[4], matb_post_r0[8], matb_post_r0[0]};
		float[] matrix_14 = {  cos60,  cos60, -cos60,  -cos60, matb_post_r0[4], matb_post_r0[8], matb_post_r0[0]};
		float[] matrix_15 = {  cos60, -cos60, cos60,  -cos60, matb_post_r0[4], matb_post_r0[8], matb_post_r0[0]};
		
		float[] matrix_16 = {  cos60, -cos60, -cos60, -cos60, matb_post_r0[8], matb_post_r0[0], matb_post_r0[4]};
		float[] matrix_17 = {  cos60,  cos60, -cos60,  cos60, matb_post_r0[8], matb_post_r0[0], matb_post_r0[4]};
		float[] matrix_18 = {  cos60,  cos60, cos60,  -cos60, matb_post_r0[8], matb_post_r0[0], matb_post_r0[4]};
		float[] matrix_19 = {  cos60, -cos60, cos60, cos60, matb_post_r0[8], matb_post_r0[0], matb_post_r0[4]};

		float[] matrix_20 = {  cos45, 0, -cos45,  0, matb_post_r0[8], matb_post_r0[4], matb_post_r0[0]};
		float[] matrix_21 = {  0, cos45, 0,  cos45, matb_post_r0[8], matb_post_r0[4], matb_post_r0[0]};
		float[] matrix_22 = {  cos45, 0, cos45,  0, matb_post_r0[8], matb_post_r0[4], matb_post_r0[0]};
		float[] matrix_23 = {  0,  -cos45, 0,  cos45, matb_post_r0[8], matb_post_r0[4], matb_post_r0[0]};
		
		// Row i of the table is exactly matrix_i, and the search below returns an index into this
		// table. Rotation and scale order travel together in one row, so the chosen index selects
		// both.
		matrix_cube_total[0][0] = matrix_0[0]; 
		matrix_cube_total[0][1] = matrix_0[1];
		matrix_cube_total[0][2] = matrix_0[2]; 
		matrix_cube_total[0][3] = matrix_0[3];
		matrix_cube_total[0][4] = matrix_0[4]; 
		matrix_cube_total[0][5] = matrix_0[5];
		matrix_cube_total[0][6] = matrix_0[6];
		matrix_cube_total[1][0] = matrix_1[0]; 
		matrix_cube_total[1][1] = matrix_1[1];
		matrix_cube_total[1][2] = matrix_1[2]; 
		matrix_cube_total[1][3] = matrix_1[3];
		matrix_cube_total[1][4] = matrix_1[4]; 
		matrix_cube_total[1][5] = matrix_1[5];
		matrix_cube_total[1][6] = matrix_1[6];
		matrix_cube_total[2][0] = matrix_2[0]; 
		matrix_cube_total[2][1] = matrix_2[1];
		matrix_cube_total[2][2] = matrix_2[2];
		matrix_cube_total[2][3] = matrix_2[3];
		matrix_cube_total[2][4] = matrix_2[4]; 
		matrix_cube_total[2][5] = matrix_2[5];
		matrix_cube_total[2][6] = matrix_2[6];
		matrix_cube_total[3][0] = matrix_3[0]; 
		matrix_cube_total[3][1] = matrix_3[1];
		matrix_cube_total[3][2] = matrix_3[2];
		matrix_cube_total[3][3] = matrix_3[3];
		matrix_cube_total[3][4] = matrix_3[4]; 
		matrix_cube_total[3][5] = matrix_3[5];
		matrix_cube_total[3][6] = matrix_3[6];
		matrix_cube_total[4][0] = matrix_4[0]; 
		matrix_cube_total[4][1] = matrix_4[1];
		matrix_cube_total[4][2] = matrix_4[2]; 
		matrix_cube_total[4][3] = matrix_4[3];
		matrix_cube_total[4][4] = matrix_4[4]; 
		matrix_cube_total[4][5] = matrix_4[5];
		matrix_cube_total[4][6] = matrix_4[6];
		matrix_cube_total[5][0] = matrix_5[0]; 
		matrix_cube_total[5][1] = matrix_5[1];
		matrix_cube_total[5][2] = matrix_5[2];
		matrix_cube_total[5][3] = matrix_5[3];
		matrix_cube_total[5][4] = matrix_5[4]; 
		matrix_cube_total[5][5] = matrix_5[5];
		matrix_cube_total[5][6] = matrix_5[6];
		matrix_cube_total[6][0] = matrix_6[0]; 
		matrix_cube_total[6][1] = matrix_6[1];
		matrix_cube_total[6][2] = matrix_6[2];
		matrix_cube_total[6][3] = matrix_6[3];
		matrix_cube_total[6][4] = matrix_6[4]; 
		matrix_cube_total[6][5] = matrix_6[5];
		matrix_cube_total[6][6] = matrix_6[6];
		matrix_cube_total[7][0] = matrix_7[0]; 
		matrix_cube_total[7][1] = matrix_7[1];
		matrix_cube_total[7][2] = matrix_7[2];
		matrix_cube_total[7][3] = matrix_7[3];
		matrix_cube_total[7][4] = matrix_7[4]; 
		matrix_cube_total[7][5] = matrix_7[5];
		matrix_cube_total[7][6] = matrix_7[6];
		matrix_cube_total[8][0] = matrix_8[0]; 
		matrix_cube_total[8][1] = matrix_8[1];
		matrix_cube_total[8][2] = matrix_8[2]; 
		matrix_cube_total[8][3] = matrix_8[3];
		matrix_cube_total[8][4] = matrix_8[4]; 
		matrix_cube_total[8][5] = matrix_8[5];
		matrix_cube_total[8][6] = matrix_8[6];
		matrix_cube_total[9][0] = matrix_9[0]; 
		matrix_cube_total[9][1] = matrix_9[1];
		matrix_cube_total[9][2] = matrix_9[2]; 
		matrix_cube_total[9][3] = matrix_9[3];
		matrix_cube_total[9][4] = matrix_9[4]; 
		matrix_cube_total[9][5] = matrix_9[5];
		matrix_cube_total[9][6] = matrix_9[6];
		matrix_cube_total[10][0] = matrix_10[0]; 
		matrix_cube_total[10][1] = matrix_10[1];
		matrix_cube_total[10][2] = matrix_10[2];
		matrix_cube_total[10][3] = matrix_10[3];
		matrix_cube_total[10][4] = matrix_10[4]; 
		matrix_cube_total[10][5] = matrix_10[5];
		matrix_cube_total[10][6] = matrix_10[6];
		matrix_cube_total[11][0] = matrix_11[0]; 
		matrix_cube_total[11][1] = matrix_11[1];
		matrix_cube_total[11][2] = matrix_11[2];
		matrix_cube_total[11][3] = matrix_11[3];
		matrix_cube_total[11][4] = matrix_11[4]; 
		matrix_cube_total[11][5] = matrix_11[5];
		matrix_cube_total[11][6] = matrix_11[6];
		matrix_cube_total[12][0] = matrix_12[0]; 
		matrix_cube_total[12][1] = matrix_12[1];
		matrix_cube_total[12][2] = matrix_12[2]; 
		matrix_cube_total[12][3] = matrix_12[3];
		matrix_cube_total[12][4] = matrix_12[4]; 
		matrix_cube_total[12][5] = matrix_12[5];
		matrix_cube_total[12][6] = matrix_12[6];
		matrix_cube_total[13][0] = matrix_13[0]; 
		matrix_cube_total[13][1] = matrix_13[1];
		matrix_cube_total[13][2] = matrix_13[2];
		matrix_cube_total[13][3] = matrix_13[3];
		matrix_cube_total[13][4] = matrix_13[4]; 
		matrix_cube_total[13][5] = matrix_13[5];
		matrix_cube_total[13][6] = matrix_13[6];
		matrix_cube_total[14][0] = matrix_14[0]; 
		matrix_cube_total[14][1] = matrix_14[1];
		matrix_cube_total[14][2] = matrix_14[2];
		matrix_cube_total[14][3] = matrix_14[3];
		matrix_cube_total[14][4] = matrix_14[4]; 
		matrix_cube_total[14][5] = matrix_14[5];
		matrix_cube_total[14][6] = matrix_14[6];
		matrix_cube_total[15][0] = matrix_15[0]; 
		matrix_cube_total[15][1] = matrix_15[1];
		matrix_cube_total[15][2] = matrix_15[2];
		matrix_cube_total[15][3] = matrix_15[3];
		matrix_cube_total[15][4] = matrix_15[4]; 
		matrix_cube_total[15][5] = matrix_15[5];
		matrix_cube_total[15][6] = matrix_15[6];
		matrix_cube_total[16][0] = matrix_16[0]; 
		matrix_cube_total[16][1] = matrix_16[1];
		matrix_cube_total[16][2] = matrix_16[2];
		matrix_cube_total[16][3] = matrix_16[3];
		matrix_cube_total[16][4] = matrix_16[4]; 
		matrix_cube_total[16][5] = matrix_16[5];
		matrix_cube_total[16][6] = matrix_16[6];
		matrix_cube_total[17][0] = matrix_17[0]; 
		matrix_cube_total[17][1] = matrix_17[1];
		matrix_cube_total[17][2] = matrix_17[2];
		matrix_cube_total[17][3] = matrix_17[3];
		matrix_cube_total[17][4] = matrix_17[4]; 
		matrix_cube_total[17][5] = matrix_17[5];
		matrix_cube_total[17][6] = matrix_17[6];
		matrix_cube_total[18][0] = matrix_18[0]; 
		matrix_cube_total[18][1] = matrix_18[1];
		matrix_cube_total[18][2] = matrix_18[2];
		matrix_cube_total[18][3] = matrix_18[3];
		matrix_cube_total[18][4] = matrix_18[4]; 
		matrix_cube_total[18][5] = matrix_18[5];
		matrix_cube_total[18][6] = matrix_18[6];
		matrix_cube_total[19][0] = matrix_19[0]; 
		matrix_cube_total[19][1] = matrix_19[1];
		matrix_cube_total[19][2] = matrix_19[2];
		matrix_cube_total[19][3] = matrix_19[3];
		matrix_cube_total[19][4] = matrix_19[4]; 
		matrix_cube_total[19][5] = matrix_19[5];
		matrix_cube_total[19][6] = matrix_19[6];
		
		matrix_cube_total[20][0] = matrix_20[0]; 
		matrix_cube_total[20][1] = matrix_20[1];
		matrix_cube_total[20][2] = matrix_20[2];
		matrix_cube_total[20][3] = matrix_20[3];
		matrix_cube_total[20][4] = matrix_20[4]; 
		matrix_cube_total[20][5] = matrix_20[5];
		matrix_cube_total[20][6] = matrix_20[6];
		matrix_cube_total[21][0] = matrix_21[0]; 
		matrix_cube_total[21][1] = matrix_21[1];
		matrix_cube_total[21][2] = matrix_21[2];
		matrix_cube_total[21][3] = matrix_21[3];
		matrix_cube_total[21][4] = matrix_21[4]; 
		matrix_cube_total[21][5] = matrix_21[5];
		matrix_cube_total[21][6] = matrix_21[6];
		matrix_cube_total[22][0] = matrix_22[0]; 
		matrix_cube_total[22][1] = matrix_22[1];
		matrix_cube_total[22][2] = matrix_22[2];
		matrix_cube_total[22][3] = matrix_22[3];
		matrix_cube_total[22][4] = matrix_22[4]; 
		matrix_cube_total[22][5] = matrix_22[5];
		matrix_cube_total[22][6] = matrix_22[6];
		matrix_cube_total[23][0] = matrix_23[0]; 
		matrix_cube_total[23][1] = matrix_23[1];
		matrix_cube_total[23][2] = matrix_23[2];
		matrix_cube_total[23][3] = matrix_23[3];
		matrix_cube_total[23][4] = matrix_23[4]; 
		matrix_cube_total[23][5] = matrix_23[5];
		matrix_cube_total[23][6] = matrix_23[6];

		// Pick the candidate that brings the second stretch rotation closest to the first
		float temp = 0;
        // Mat_R receives quaternion products from Quaternion.multiply. slerp later reads only its
        // first four entries.
        float[] Mat_R = new float[9];
		float K = 0;
		int mat_r0_number = 0;

		// Each candidate is composed with the second stretch rotation and compared with the first
		// by the absolute dot product. The absolute value is used because q and -q give the same
		// rotation, and a larger value means a smaller angle between them.
		for(int i = 0 ; i < 24 ; i ++)
		{
			Quaternion.multiply(Mat_R, matb_r_Q, matrix_cube_total[i]);
			
			temp = Math.abs(Quaternion.dot(matR_Q, Mat_R));
			
			// The strict comparison keeps the first best row on ties. Because K starts at 0, row 0
			// stays chosen if every product is 0.
			if(temp > K)
			{
				K = temp;
				mat_r0_number = i;
			}
		}
        
		// The product is recomputed here because after the loop Mat_R holds the product for row
		// 23, not for the chosen row.
		Quaternion.multiply(Mat_R, matb_r_Q, matrix_cube_total[mat_r0_number]);

        // Spherical Linear Interpolation of both rotations
		float[] R = slerp(post_s_Q, matb_s_Q, fraction);
        float[] total_Mat = new float[9];
		// total_Mat is the 3x3 form of the blended outer rotation. This pair goes straight to
		// slerp without any cube candidate, and slerp's sign handling deals with the q versus -q
		// case.
		Quaternion.quaternionToMatrix(total_Mat, R);

		// The stretch rotation blends toward the chosen candidate product rather than toward
		// matb_r_Q itself. This keeps its axes matched with the scale values taken from the same
		// table row.
		float[] R_mat_r0 = slerp(matR_Q, Mat_R, fraction);
		float[] R0_Mat_R = new float[9];
		Quaternion.quaternionToMatrix(R0_Mat_R, R_mat_r0);

		// Linear Interpolation the scaling matrix
		float[] post_s_Mat = {
							lerp(r0[0], matrix_cube_total[mat_r0_number][4], fraction), 0, 0, 
							0, lerp(r0[4], matrix_cube_total[mat_r0_number][5], fraction), 0,
							0, 0, lerp(r0[8], matrix_cube_total[mat_r0_number][6], fraction)};

		// The diagonal lerps above run from r0's entries 0, 4 and 8 to the chosen row's scale
		// values; for example, 1 to 3 at fraction 0.5 gives 2. The transpose of the blended
		// stretch rotation supplies the last factor of the product below.
		float[] R0_Mat_R_T = new float[9];
	    Matrix3Ops.setTransposed(R0_Mat_R_T, R0_Mat_R);

		// rotation * stretch rotation * scale * transposed stretch rotation
		float[] rotation_Mat = new float[9];
	    Matrix3Ops.multiply(rotation_Mat, total_Mat, R0_Mat_R);
		float[] scale_Mat = new float[9];
	    Matrix3Ops.multiply(scale_Mat, post_s_Mat, R0_Mat_R_T);
		float[] result_Mat = new float[9];
		// Each step writes into a fresh output array, so no factor is overwritten while it is
		// still needed.
		Matrix3Ops.multiply(result_Mat, rotation_Mat, scale_Mat);

        // The rebuilt block goes back into entries 0–2, 4–6 and 8–10. The remaining seven entries,
        // 3, 7, 11 and 12–15, are blended linearly and not decomposed.
        float[] matfinal = new float[] {
			result_Mat[0], result_Mat[1], result_Mat[2], lerp(mata[3], matb[3], fraction),
			result_Mat[3], result_Mat[4], result_Mat[5], lerp(mata[7], matb[7], fraction),
			result_Mat[6], result_Mat[7], result_Mat[8], lerp(mata[11], matb[11], fraction),
			lerp(mata[12], matb[12], fraction), lerp(mata[13], matb[13], fraction),    lerp(mata[14], matb[14], fraction), lerp(mata[15], matb[15], fraction)
		};

	    return new Matrix4(matfinal);
	}
	
	/**
	 * @see ValueEvaluator#subtract(Object,Object)
	 */
	@Override	
	public final Object subtract(Object value1, Object value2) {
		Matrix4 s1 = (Matrix4)value1;
		Matrix4 s2 = (Matrix4)value2;
		float[] v1 = s1.toArray();
		float[] v2 = s2.toArray();
		float[] v = new float[16];

		for (int count=0;count<16;count++)
		{
			v[count] = v1[count] + v2[count];
		}
		
		return (new Matrix4(v));
	}

}
