package jp.co.sydatra.animation.math;

/**
 * Eigenvectors of a symmetric 3x3 matrix A (given by a00, a11, a22, a12, a02, a01) whose
 * eigenvalues are known, for polarDecompose. eigen[0][i] holds eigenvalue i; a found unit vector
 * is written to eigen[row + i]. Both methods return false when they find no vector, so the caller
 * can try the next way.
 */
final class EigenSolver {
   private static final double EPSILON = 1e-10;

   private EigenSolver() {
   }

   /**
    * The columns of (A - r1 I)(A - r2 I) lie along the eigenvector of the third eigenvalue.
    */
   static boolean eigenvectorsForPair(double r1, double r2, double a00, double a11, double a22,
                                      double a12, double a02, double a01, double[][] eigen, int row, int i) {
      double[] p = shifted(r1, a00, a11, a22, a12, a02, a01);
      double[] q = shifted(r2, a00, a11, a22, a12, a02, a01);
      double[] product = new double[9];
      DoubleMatrix3.multiply(product, p, q);
      return store(product, a00, a11, a22, a12, a02, a01, eigen, row, i);
   }

   /**
    * The columns of A - r I span the eigenvectors of the other eigenvalues; one that is an
    * eigenvector of eigenvalue i and orthogonal to those already found is taken.
    */
   static boolean eigenvectorFor(double r, double a00, double a11, double a22,
                                 double a12, double a02, double a01, double[][] eigen, int row, int i) {
      return store(shifted(r, a00, a11, a22, a12, a02, a01), a00, a11, a22, a12, a02, a01, eigen, row, i);
   }

   private static double[] shifted(double r, double a00, double a11, double a22,
                                   double a12, double a02, double a01) {
      return new double[] { a00 - r, a01, a02, a01, a11 - r, a12, a02, a12, a22 - r };
   }

   private static boolean store(double[] m, double a00, double a11, double a22,
                                double a12, double a02, double a01, double[][] eigen, int row, int i) {
      double scale = Math.max(Math.max(Math.abs(a00), Math.abs(a11)), Math.abs(a22));
      scale = Math.max(scale, Math.max(Math.max(Math.abs(a12), Math.abs(a02)), Math.abs(a01)));
      double[] best = null;
      double bestNorm = 0.0;
      for (int c = 0; c < 3; c++) {
         double[] v = { m[c * 3], m[c * 3 + 1], m[c * 3 + 2] };
         // remove the parts along the vectors found before
         for (int j = 0; j < i; j++) {
            double[] u = eigen[row + j];
            double d = v[0] * u[0] + v[1] * u[1] + v[2] * u[2];
            v[0] -= d * u[0];
            v[1] -= d * u[1];
            v[2] -= d * u[2];
         }
         double norm = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
         if (norm > bestNorm) {
            bestNorm = norm;
            best = v;
         }
      }
      if (best == null || bestNorm <= EPSILON * Math.max(1.0, scale * scale)) {
         return false;
      }
      double x = best[0] / bestNorm;
      double y = best[1] / bestNorm;
      double z = best[2] / bestNorm;
      // A v must equal lambda v for the eigenvalue this vector is for
      double lambda = eigen[0][i];
      double ex = a00 * x + a01 * y + a02 * z - lambda * x;
      double ey = a01 * x + a11 * y + a12 * z - lambda * y;
      double ez = a02 * x + a12 * y + a22 * z - lambda * z;
      if (Math.sqrt(ex * ex + ey * ey + ez * ez) > 1e-6 * Math.max(1.0, scale)) {
         return false;
      }
      eigen[row + i][0] = x;
      eigen[row + i][1] = y;
      eigen[row + i][2] = z;
      return true;
   }
}
