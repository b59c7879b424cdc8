/*
 * Finds one unit vector and stores it as the next row of a caller's 3×3 basis M, taking it from
 * the rows of a matrix built from the symmetric matrix A. addOrthonormalVector uses the rows of (A
 * − λ1 I)(A − λ2 I), and addOrthonormalVectorSymmetric uses the rows of (A − λ I). Both remove
 * from each row its parts along the rows M[dim] to M[dim + count − 1], then keep the first
 * remainder that is not near zero. M must have a row at index dim + count, and every row needs at
 * least three entries.
 */
package jp.co.sydatra.animation.math;

/**
 * 3x3 対称行列から正規直交ベクトルを求める静的ヘルパー。
 * 長さ3ベクトルを double 配列で直接扱う。
 */
final class Geometry {

    private static double norm(double[] v) {
        return Math.sqrt(dot(v, v));
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    /**
     * 対称行列 A について (A - lambda1 I)(A - lambda2 I) の各行を M[dim, dim + count) に対して直交化し、
     * 最初に長さが 1e-13 を超えた行を正規化して M[dim + count] にセットする。
     * @return セットした場合は true、すべての行が縮退していた場合は false
     */
    public static boolean addOrthonormalVector(
            double lambda1, double lambda2,
            double a00, double a11, double a22,
            double a12, double a02, double a01,
            double[][] M, int dim, int count) {
        double[][] G = new double[3][3];

        G[0][0] = (a00 - lambda1) * (a00 - lambda2) + a02 * a02 + a01 * a01;
        G[0][1] = (a00 + a11 - lambda1 - lambda2) * a01 + a12 * a02;
        G[0][2] = (a22 + a00 - lambda1 - lambda2) * a02 + a12 * a01;

        G[1][1] = (a11 - lambda1) * (a11 - lambda2) + a12 * a12 + a01 * a01;
        G[1][2] = (a11 + a22 - lambda1 - lambda2) * a12 + a02 * a01;

        G[2][2] = (a22 - lambda1) * (a22 - lambda2) + a12 * a12 + a02 * a02;

        // Only the upper triangle is computed, because the product is symmetric, so the lower
        // triangle is mirrored from it.
        G[1][0] = G[0][1];
        G[2][0] = G[0][2];
        G[2][1] = G[1][2];

        // Rows are tried in the order 0, 1, 2, and the first row whose remainder is long enough is
        // used.
        for (int n = 0; n < 3; n++) {
            // The row is cloned so that G[n] stays unchanged, since each projection is taken
            // against the original row. This gives the true remainder only when the rows of M in
            // [dim, dim + count) are unit length and mutually orthogonal.
            double[] c = G[n].clone();

            for (int i = dim; i < dim + count; i++) {
                double dt = dot(G[n], M[i]);
                c[0] -= dt * M[i][0];
                c[1] -= dt * M[i][1];
                c[2] -= dt * M[i][2];
            }

            // With count = 0 nothing is subtracted, so a row (3, 4, 0) has length 5 and is stored
            // as (0.6, 0.8, 0).
            double l = norm(c);
            // A remainder of length 1e-13 or less counts as degenerate. If all three rows are
            // degenerate, M[dim + count] is left unchanged.
            if (l > 1.0e-13) {
                M[dim + count][0] = c[0] / l;
                M[dim + count][1] = c[1] / l;
                M[dim + count][2] = c[2] / l;
                return true;
            }
        }
        return false;
    }

    /**
     * 対称行列 A について (A - lambda I) の各行を M[dim, dim + count) に対して直交化し、
     * 最初に長さが 1e-13 を超えた行を正規化して M[dim + count] にセットする。
     * @return セットした場合は true、すべての行が縮退していた場合は false
     */
    public static boolean addOrthonormalVectorSymmetric(
            double lambda,
            double a00, double a11, double a22,
            double a12, double a02, double a01,
            double[][] M, int dim, int count) {
        double[][] A = new double[3][3];

        A[0][0] = a00 - lambda;
        A[0][1] = a01;
        A[0][2] = a02;

        A[1][0] = a01;
        A[1][1] = a11 - lambda;
        A[1][2] = a12;

        A[2][0] = a02;
        A[2][1] = a12;
        A[2][2] = a22 - lambda;

        // The same procedure applies to the rows of A − λI: the first row whose remainder exceeds
        // the threshold is normalised and written into M[dim + count].
        for (int n = 0; n < 3; n++) {
            double[] c = A[n].clone();

            for (int i = dim; i < dim + count; i++) {
                double dt = dot(A[n], M[i]);
                c[0] -= dt * M[i][0];
                c[1] -= dt * M[i][1];
                c[2] -= dt * M[i][2];
            }

            double l = norm(c);
            if (l > 1.0e-13) {
                M[dim + count][0] = c[0] / l;
                M[dim + count][1] = c[1] / l;
                M[dim + count][2] = c[2] / l;
                return true;
            }
        }
        return false;
    }
}
