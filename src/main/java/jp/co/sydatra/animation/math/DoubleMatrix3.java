/*
 * Double-precision helpers for 3x3 matrices stored as nine-element column-major arrays, used by
 * the polar decomposition for its intermediate matrices.
 */
package jp.co.sydatra.animation.math;

final class DoubleMatrix3 {
   /**
    * Cofactor expansion along the first row; the terms are symmetric under transposition, so the
    * result is the same for row- or column-major storage.
    */
   public static double determinant(double[] m) {
      return (m[0]*m[4]*m[8]) + (m[1]*m[5]*m[6]) + (m[2]*m[3]*m[7])
           - (m[0]*m[5]*m[7]) - (m[2]*m[4]*m[6]) - (m[1]*m[3]*m[8]);
   }

   public static void copy(double[] dest, double[] src) {
      System.arraycopy(src, 0, dest, 0, 9);
   }

   /**
    * dest must be a different array from src, since entries such as dest[3] are written before
    * src[3] is read.
    */
   public static void transposeInto(double[] dest, double[] src) {
      dest[0] = src[0];
      dest[3] = src[1];
      dest[6] = src[2];
      dest[1] = src[3];
      dest[4] = src[4];
      dest[7] = src[5];
      dest[2] = src[6];
      dest[5] = src[7];
      dest[8] = src[8];
   }

   public static double squaredNorm(double[] a) {
      return a[0]*a[0] + a[3]*a[3] + a[6]*a[6]
           + a[1]*a[1] + a[4]*a[4] + a[7]*a[7]
           + a[2]*a[2] + a[5]*a[5] + a[8]*a[8];
   }

   /**
    * Column-major product m3o0 times m3o1; m3r must not alias either operand because later entries
    * read values already overwritten.
    */
   public static void multiply(double[] m3r, double[] m3o0, double[] m3o1) {
      m3r[0] = m3o0[0]*m3o1[0] + m3o0[3]*m3o1[1] + m3o0[6]*m3o1[2];
      m3r[1] = m3o0[1]*m3o1[0] + m3o0[4]*m3o1[1] + m3o0[7]*m3o1[2];
      m3r[2] = m3o0[2]*m3o1[0] + m3o0[5]*m3o1[1] + m3o0[8]*m3o1[2];

      m3r[3] = m3o0[0]*m3o1[3] + m3o0[3]*m3o1[4] + m3o0[6]*m3o1[5];
      m3r[4] = m3o0[1]*m3o1[3] + m3o0[4]*m3o1[4] + m3o0[7]*m3o1[5];
      m3r[5] = m3o0[2]*m3o1[3] + m3o0[5]*m3o1[4] + m3o0[8]*m3o1[5];

      m3r[6] = m3o0[0]*m3o1[6] + m3o0[3]*m3o1[7] + m3o0[6]*m3o1[8];
      m3r[7] = m3o0[1]*m3o1[6] + m3o0[4]*m3o1[7] + m3o0[7]*m3o1[8];
      m3r[8] = m3o0[2]*m3o1[6] + m3o0[5]*m3o1[7] + m3o0[8]*m3o1[8];
   }
}
