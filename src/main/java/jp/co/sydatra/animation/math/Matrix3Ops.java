/*
 * Float operations on 3x3 matrices stored column-major in nine-element arrays, where row r, column
 * c sits at index c*3+r. Most methods write into caller-supplied arrays, while copy and identity
 * return fresh ones. invert goes through android.graphics.Matrix. polarDecompose works in doubles:
 * it builds MᵀM and MMᵀ, solves their shared characteristic cubic in closed form, gets
 * eigenvectors from EigenSolver, and combines them with the DoubleMatrix3 helpers into a rotation,
 * a matrix of right vectors and a diagonal scale.
 */
package jp.co.sydatra.animation.math;

public final class Matrix3Ops {
   /**
    * Shared template; setIdentity and identity copy it, so no caller receives this array itself.
    */
   protected static final float[] IDENTITY = {
         1.0f, 0.0f, 0.0f,
         0.0f, 1.0f, 0.0f,
         0.0f, 0.0f, 1.0f };

   /**
    * Within each column, len times the row-2 entry is added to the row-1 entry, and row 0 gains
    * zero times row 2, which matches left-multiplying by a translation of (0, len); a column (1,
    * 2, 1) becomes (1, 2+len, 1).
    */
   public static void translate(float[] m3, float len) {
      for (int i=0;i<9;i+=3) {
         m3[i+0+0] += m3[i+0+2]*0.0f;
         m3[i+0+1] += m3[i+0+2]*len;
      }
   }

   public static void setIdentity(float[] m3) {
      copyInto(m3, IDENTITY);
   }

   /**
    * Overwrites all nine entries with diag(x, y, 1), a 2D scale in homogeneous coordinates; index
    * 4 is row 1, column 1.
    */
   public static void setScale(float[] m3, float x, float y) {
      m3[0] = x;
      m3[3] = 0.0f;
      m3[6] = 0.0f;
      m3[1] = 0.0f;
      m3[4] = y;
      m3[7] = 0.0f;
      m3[2] = 0.0f;
      m3[5] = 0.0f;
      m3[8] = 1.0f;
   }

   public static float[] identity() {
      return copy(IDENTITY);
   }

   public static float[] copy(float[] m3) {
      return new float[] { m3[0], m3[1], m3[2], m3[3], m3[4], m3[5], m3[6], m3[7], m3[8] };
   }

   public static void setTransposed(float[] m3r, float[] m3o) {
      transposeInto(m3r, m3o);
   }

   /**
    * Works on a copy, so m3 stays unchanged when the matrix cannot be inverted and false is
    * returned.
    */
   public static boolean invert(float[] m3) {
      float[] m = copy(copy(m3));
      // android.graphics.Matrix is row-major; inverting the transpose yields the transposed inverse
      android.graphics.Matrix amatrix = new android.graphics.Matrix();
      amatrix.setValues(m);
      android.graphics.Matrix ims = new android.graphics.Matrix();
      boolean ret = amatrix.invert(ims);
      if (ret) {
          // The inverse is read back into the scratch array m, which is copied over m3 only on
          // success.
          ims.getValues(m);
          copyInto(m3, m);
      }
      return ret;
   }

   public static void transposeInPlace(float[] m3) {
      transposeInto(m3, copy(m3));
   }

   /**
    * m3r must be separate from both operands because it is written entry by entry; m3r[0] is row 0
    * of m3o1 (indices 0, 3, 6) dotted with column 0 of m3o2 (indices 0, 1, 2).
    */
   public static void multiply(float[] m3r, float[] m3o1, float[] m3o2) {
      m3r[0] = m3o1[0]*m3o2[0] + m3o1[3]*m3o2[1] + m3o1[6]*m3o2[2];
      m3r[1] = m3o1[1]*m3o2[0] + m3o1[4]*m3o2[1] + m3o1[7]*m3o2[2];
      m3r[2] = m3o1[2]*m3o2[0] + m3o1[5]*m3o2[1] + m3o1[8]*m3o2[2];

      m3r[3] = m3o1[0]*m3o2[3] + m3o1[3]*m3o2[4] + m3o1[6]*m3o2[5];
      m3r[4] = m3o1[1]*m3o2[3] + m3o1[4]*m3o2[4] + m3o1[7]*m3o2[5];
      m3r[5] = m3o1[2]*m3o2[3] + m3o1[5]*m3o2[4] + m3o1[8]*m3o2[5];

      m3r[6] = m3o1[0]*m3o2[6] + m3o1[3]*m3o2[7] + m3o1[6]*m3o2[8];
      m3r[7] = m3o1[1]*m3o2[6] + m3o1[4]*m3o2[7] + m3o1[7]*m3o2[8];
      m3r[8] = m3o1[2]*m3o2[6] + m3o1[5]*m3o2[7] + m3o1[8]*m3o2[8];
   }

   /**
    * Upper-left 3x3 block of a column-major 4x4: row r, column c is read from c*4+r and written to
    * c*3+r, dropping the fourth row and column.
    */
   public static void from4x4(float[] m3r, float[] m4x4) {
      m3r[0] = m4x4[0*4+0];
      m3r[3] = m4x4[1*4+0];
      m3r[6] = m4x4[2*4+0];
      m3r[1] = m4x4[0*4+1];
      m3r[4] = m4x4[1*4+1];
      m3r[7] = m4x4[2*4+1];
      m3r[2] = m4x4[0*4+2];
      m3r[5] = m4x4[1*4+2];
      m3r[8] = m4x4[2*4+2];
   }

   /**
    * For the column-major input M, m3r receives a rotation, m3dr a matrix whose columns come from
    * the MᵀM eigenvector search, and m3dt a diagonal of singular values, possibly sign-adjusted;
    * all three outputs are fully overwritten and the input is only read.
    */
   public static void polarDecompose(float[] m3r, float[] m3dr, float[] m3dt,
                                     float[] m3toDecompose) {
      double[][] results = new double[3][9];
      double[] rotation = results[0];
      double[] rightVectors = results[1];
      double[] singular = results[2];
      double[] m = { m3toDecompose[0], m3toDecompose[1], m3toDecompose[2],
                     m3toDecompose[3], m3toDecompose[4], m3toDecompose[5],
                     m3toDecompose[6], m3toDecompose[7], m3toDecompose[8] };
      // row 0: eigenvalues, rows 1-3: eigenvectors of M^T M, rows 4-6: eigenvectors of M M^T
      double[][] eigen = new double[7][3];

      // M^T M
      double a00 = m[0]*m[0] + m[1]*m[1] + m[2]*m[2];
      // Each entry is a dot product of two columns of M, e.g. a11 uses column 1 (indices 3-5) with
      // itself.
      double a11 = m[3]*m[3] + m[4]*m[4] + m[5]*m[5];
      double a22 = m[6]*m[6] + m[7]*m[7] + m[8]*m[8];
      double a12 = m[3]*m[6] + m[4]*m[7] + m[5]*m[8];
      double a02 = m[0]*m[6] + m[1]*m[7] + m[2]*m[8];
      double a01 = m[0]*m[3] + m[1]*m[4] + m[2]*m[5];

      // roots of the characteristic cubic
      double coeffB = (a00 + a11 + a22) / -1.0;
      // The cubic is λ³ + Bλ² + Cλ + D, where coeffB is minus the trace, coeffC the sum of the
      // principal 2x2 minors, and D, the bracket divided by -1 inside q, minus the determinant.
      double coeffBSquared = coeffB * coeffB;
      double coeffC = (-(a00*a11 + a11*a22 + a22*a00) + a12*a12 + a02*a02 + a01*a01) / -1.0;
      // Substituting λ = t - B/3 gives the depressed cubic t³ + pt + q = 0 with q = (2B³ - 9BC +
      // 27D)/27 and p = (3C - B²)/3.
      double q = (coeffBSquared * 2.0 * coeffB - coeffC * (9.0 * coeffB)
            + (a00*a11*a22 + 2.0*a12*a02*a01 - a00*a12*a12 - a11*a02*a02 - a22*a01*a01) / -1.0 * 27.0) / 27.0;
      // r = sqrt((-p/3)³); for a symmetric matrix p is at most zero, and if rounding makes it
      // positive the power is negative, sqrt gives NaN, and the r > 0 test sends it to the
      // triple-root branch.
      double r = Math.sqrt(Math.pow(-((3.0 * coeffC - coeffBSquared) / 3.0) / 3.0, 3.0));
      double[] roots;
      if (r > 0.0) {
         // The acos argument -q/(2r) is clamped to [-1, 1] so rounding cannot produce NaN.
         double phi = Math.acos(Math.min(Math.max(-1.0, -q / 2.0 / r), 1.0));
         double offset = coeffB / 3.0;
         double amplitude = Math.cbrt(r) * 2.0;
         // Roots are 2·cbrt(r)·cos((φ + 2πk)/3) - B/3 for k = 0, 1, 2, the literals being 2π and
         // 4π. With φ in [0, π], roots[0] is the largest. Example: MᵀM = diag(4, 1, 1) gives B =
         // -6, q = -2, r = 1, φ = 0 and roots 4, 1, 1.
         roots = new double[] { -offset + Math.cos(phi / 3.0) * amplitude,
                                -offset + Math.cos((6.283185307179586 + phi) / 3.0) * amplitude,
                                Math.cos((phi + 12.566370614359172) / 3.0) * amplitude + -offset };
      } else {
         // All three roots become cbrt(-q) - B/3; e.g. MᵀM = 2I gives B = -6, q = 0 and roots 2,
         // 2, 2.
         double root = Math.cbrt(-q) + -coeffB / 3.0;
         roots = new double[] { root, root, root };
      }
      for (int i = 0; i < 3; i++)
         eigen[0][i] = roots[i];
      // Row i lists the two roots other than roots[i].
      double[][] otherRoots = { { roots[1], roots[2] }, { roots[2], roots[0] }, { roots[0], roots[1] } };

      for (int i = 0; i < 3; i++) {
         // For each i the three EigenSolver calls are tried in order with eigen, base row 1 and
         // column i; if none returns true, rows 1-3 are set to the identity and the remaining
         // columns are skipped.
         if (EigenSolver.eigenvectorsForPair(otherRoots[i][0], otherRoots[i][1], a00, a11, a22, a12, a02, a01, eigen, 1, i)
               || EigenSolver.eigenvectorFor(otherRoots[i][0], a00, a11, a22, a12, a02, a01, eigen, 1, i)
               || EigenSolver.eigenvectorFor(otherRoots[i][1], a00, a11, a22, a12, a02, a01, eigen, 1, i))
            continue;
         // no eigenvectors found: fall back to identity
         eigen[1][0] = 1.0;
         eigen[1][1] = 0.0;
         eigen[1][2] = 0.0;
         eigen[2][0] = 0.0;
         eigen[2][1] = 1.0;
         eigen[2][2] = 0.0;
         eigen[3][0] = 0.0;
         eigen[3][1] = 0.0;
         eigen[3][2] = 1.0;
         break;
      }

      // M M^T
      double b00 = m[0]*m[0] + m[3]*m[3] + m[6]*m[6];
      // Entry (i, j) of MMᵀ is row i of M dotted with row j, e.g. b00 takes indices 0, 3, 6; the
      // MᵀM roots are reused because both products have the same eigenvalues.
      double b11 = m[1]*m[1] + m[4]*m[4] + m[7]*m[7];
      double b22 = m[2]*m[2] + m[5]*m[5] + m[8]*m[8];
      double b12 = m[1]*m[2] + m[4]*m[5] + m[7]*m[8];
      double b02 = m[0]*m[2] + m[3]*m[5] + m[6]*m[8];
      double b01 = m[0]*m[1] + m[3]*m[4] + m[6]*m[7];
      // Same search as above with base row 4; these rows are read only in the singular branch.
      for (int i = 0; i < 3; i++) {
         if (EigenSolver.eigenvectorsForPair(otherRoots[i][0], otherRoots[i][1], b00, b11, b22, b12, b02, b01, eigen, 4, i)
               || EigenSolver.eigenvectorFor(otherRoots[i][0], b00, b11, b22, b12, b02, b01, eigen, 4, i)
               || EigenSolver.eigenvectorFor(otherRoots[i][1], b00, b11, b22, b12, b02, b01, eigen, 4, i))
            continue;
         eigen[4][0] = 1.0;
         eigen[4][1] = 0.0;
         eigen[4][2] = 0.0;
         eigen[5][0] = 0.0;
         eigen[5][1] = 1.0;
         eigen[5][2] = 0.0;
         eigen[6][0] = 0.0;
         eigen[6][1] = 0.0;
         eigen[6][2] = 1.0;
         break;
      }

      double[] eigenvalues = eigen[0];
      // Eigenvalues at or below 1e-13 become zero, so small negative rounding results never reach
      // Math.sqrt; eigenvalues 4, 1, 1 give diag(2, 1, 1).
      DoubleMatrix3.copy(singular, new double[] {
         eigenvalues[0] > 1e-13 ? Math.sqrt(eigenvalues[0]) : 0.0, 0.0, 0.0,
         0.0, eigenvalues[1] > 1e-13 ? Math.sqrt(eigenvalues[1]) : 0.0, 0.0,
         0.0, 0.0, eigenvalues[2] > 1e-13 ? Math.sqrt(eigenvalues[2]) : 0.0 });
      // In column-major storage, eigen row k+1 becomes column k of rightVectors.
      DoubleMatrix3.copy(rightVectors, new double[] {
         eigen[1][0], eigen[1][1], eigen[1][2],
         eigen[2][0], eigen[2][1], eigen[2][2],
         eigen[3][0], eigen[3][1], eigen[3][2] });

      // Σ is diagonal, so a zero determinant means some singular value was clamped to zero and Σ
      // cannot be inverted.
      if (DoubleMatrix3.determinant(singular) != 0.0) {
         double[] mv = new double[9];
         // U = M·V·Σ⁻¹, and the rotation is then U·Vᵀ.
         DoubleMatrix3.multiply(mv, m, rightVectors);
         double[] singularInv = new double[9];
         double det = DoubleMatrix3.determinant(singular);
         // Adjugate-over-determinant inverse; for Σ = diag(2, 3, 4) the determinant is 24 and
         // singularInv[0] = 12/24 = 0.5.
         singularInv[0] = (singular[4]*singular[8] - singular[7]*singular[5]) / det;
         singularInv[1] = (singular[7]*singular[2] - singular[1]*singular[8]) / det;
         singularInv[2] = (singular[1]*singular[5] - singular[4]*singular[2]) / det;
         singularInv[3] = (singular[6]*singular[5] - singular[3]*singular[8]) / det;
         singularInv[4] = (singular[0]*singular[8] - singular[6]*singular[2]) / det;
         singularInv[5] = (singular[3]*singular[2] - singular[0]*singular[5]) / det;
         singularInv[6] = (singular[3]*singular[7] - singular[6]*singular[4]) / det;
         singularInv[7] = (singular[6]*singular[1] - singular[0]*singular[7]) / det;
         singularInv[8] = (singular[0]*singular[4] - singular[3]*singular[1]) / det;
         double[] leftVectors = new double[9];
         DoubleMatrix3.multiply(leftVectors, mv, singularInv);
         double[] rightTransposed = new double[9];
         DoubleMatrix3.transposeInto(rightTransposed, rightVectors);
         DoubleMatrix3.multiply(rotation, leftVectors, rightTransposed);
      } else {
         // singular case: choose the sign combination that best reconstructs the input
         double[] rightTransposed = new double[9];
         DoubleMatrix3.transposeInto(rightTransposed, rightVectors);
         double[][] signs = {
            {  1.0,  1.0,  1.0 }, {  1.0,  1.0, -1.0 }, {  1.0, -1.0,  1.0 }, {  1.0, -1.0, -1.0 },
            { -1.0,  1.0,  1.0 }, { -1.0,  1.0, -1.0 }, { -1.0, -1.0,  1.0 }, { -1.0, -1.0, -1.0 } };
         // With no invertible Σ, U comes from the MMᵀ eigenvectors, eigen rows 4-6 becoming its
         // columns.
         double[] leftVectors = {
            eigen[4][0], eigen[4][1], eigen[4][2],
            eigen[5][0], eigen[5][1], eigen[5][2],
            eigen[6][0], eigen[6][1], eigen[6][2] };
         // The error for the all-positive pattern 0 is computed from the unmodified Σ, so the loop
         // starts at 1.
         double[] scaled = new double[9];
         DoubleMatrix3.multiply(scaled, leftVectors, singular);
         double[] reconstructed = new double[9];
         DoubleMatrix3.multiply(reconstructed, scaled, rightTransposed);
         double bestError = DoubleMatrix3.squaredNorm(new double[] {
            m[0] - reconstructed[0], m[1] - reconstructed[1], m[2] - reconstructed[2],
            m[3] - reconstructed[3], m[4] - reconstructed[4], m[5] - reconstructed[5],
            m[6] - reconstructed[6], m[7] - reconstructed[7], m[8] - reconstructed[8] });
         int best = 0;
         for (int i = 1; i < 8; i++) {
            DoubleMatrix3.multiply(scaled, leftVectors, new double[] {
               signs[i][0] * singular[0], 0.0, 0.0,
               0.0, signs[i][1] * singular[4], 0.0,
               0.0, 0.0, signs[i][2] * singular[8] });
            DoubleMatrix3.multiply(reconstructed, scaled, rightTransposed);
            double error = DoubleMatrix3.squaredNorm(new double[] {
               m[0] - reconstructed[0], m[1] - reconstructed[1], m[2] - reconstructed[2],
               m[3] - reconstructed[3], m[4] - reconstructed[4], m[5] - reconstructed[5],
               m[6] - reconstructed[6], m[7] - reconstructed[7], m[8] - reconstructed[8] });
            // Strict comparison keeps the earlier pattern on ties, so all-positive wins when
            // errors are equal.
            if (error < bestError) {
               best = i;
               bestError = error;
            }
         }
         // Only Σ takes the chosen signs; the rotation below is U·Vᵀ without them.
         singular[0] *= signs[best][0];
         singular[4] *= signs[best][1];
         singular[8] *= signs[best][2];
         DoubleMatrix3.multiply(rotation, leftVectors, rightTransposed);
      }

      // Negating all nine entries of a 3x3 flips its determinant's sign, turning a reflection into
      // a rotation; singular is negated too, so rotation·singular is unchanged.
      if (DoubleMatrix3.determinant(rotation) < 0.0) {
         for (int i = 0; i < 9; i++) {
            rotation[i] = -rotation[i];
            singular[i] = -singular[i];
         }
      }
      // Same flip for rightVectors, giving it a non-negative determinant.
      if (DoubleMatrix3.determinant(rightVectors) < 0.0) {
         for (int i = 0; i < 9; i++) {
            rightVectors[i] = -rightVectors[i];
         }
      }
      for (int i = 0; i < 9; i++) {
         m3r[i]  = (float) rotation[i];
         m3dr[i] = (float) rightVectors[i];
         m3dt[i] = (float) singular[i];
      }
   }

   private static void copyInto(float[] destination, float[] source) {
      System.arraycopy(source, 0, destination, 0, 9);
   }

   /**
    * Each off-diagonal source value is saved before its mirror is written, so dest may be the same
    * array as src.
    */
   private static void transposeInto(float[] dest, float[] src) {
      dest[0] = src[0];
      dest[4] = src[4];
      dest[8] = src[8];
      float t1 = src[1];
      dest[1] = src[3];
      dest[3] = t1;
      float t2 = src[2];
      dest[2] = src[6];
      dest[6] = t2;
      float t5 = src[5];
      dest[5] = src[7];
      dest[7] = t5;
   }
}
