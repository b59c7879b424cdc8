/*
 * Quaternion helpers on four-element arrays with the scalar part at index 0 followed by x, y, z,
 * plus conversion to and from 3x3 column-major rotation matrices.
 */
package jp.co.sydatra.animation.math;

public final class Quaternion {
   /**
    * Hamilton product qo1·qo2; qr must differ from both inputs because qr[0] is written before
    * they are read again.
    */
   public static void multiply(float[] qr, float[] qo1, float[] qo2) {
      qr[0] = qo1[0]*qo2[0] - qo1[1]*qo2[1] - qo1[2]*qo2[2] - qo1[3]*qo2[3];
      qr[1] = qo1[0]*qo2[1] + qo1[1]*qo2[0] + qo1[2]*qo2[3] - qo1[3]*qo2[2];
      qr[2] = qo1[0]*qo2[2] - qo1[1]*qo2[3] + qo1[2]*qo2[0] + qo1[3]*qo2[1];
      qr[3] = qo1[0]*qo2[3] + qo1[1]*qo2[2] - qo1[2]*qo2[1] + qo1[3]*qo2[0];
   }

   public static float dot(float[] q1, float[] q2) {
      return (q1[0]*q2[0])+(q1[1]*q2[1])+(q1[2]*q2[2])+(q1[3]*q2[3]);
   }

   public static void matrixToQuaternion(float[] q, float[] m) {
      float m21, m12, m20, m02, m10, m01;
      float root;
      float nw, nx, ny, nz;

      m21 = m[5];
      m12 = m[7];
      m20 = m[6];
      m02 = m[2];
      m10 = m[1];
      m01 = m[3];

      // For a rotation matrix these equal w², x², y² and z² of the unit quaternion; non-positive
      // values are clamped to zero before the square root.
      nw = (m[0]+m[4]+m[8]+1)/4.0f;
      nx = (m[0]-m[4]-m[8]+1)/4.0f;
      ny = (-m[0]+m[4]-m[8]+1)/4.0f;
      nz = (-m[0]-m[4]+m[8]+1)/4.0f;
 
      if (nw > 0.0) nw = (float) Math.sqrt(nw);
      else nw = 0f;

      if (nx > 0.0) nx = (float) Math.sqrt(nx);
      else nx = 0f;

      if (ny > 0.0) ny = (float) Math.sqrt(ny);
      else ny = 0f;

      if (nz > 0.0) nz = (float) Math.sqrt(nz);
      else nz = 0f;

      // The largest component becomes the divisor, keeping it away from zero; the identity gives
      // nw = 1, nx = ny = nz = 0 and q = (1, 0, 0, 0).
      if (nw>nx && nw>ny && nw>nz) {
    	 root = nw;
         q[0] = root;
         q[1] = (m21 - m12)/(4*root);
         q[2] = (m20 - m02)/(4*root);
         q[3] = (m10 - m01)/(4*root);
      } else if (nx>ny && nx>nz) {
          root = nx;
          q[0] = (m21 - m12)/(4*root);
          q[1] = root;
          q[2] = (m10 + m01)/(4*root);
          q[3] = (m20 + m02)/(4*root);
       } else if (ny>nz) {
           root = ny;
           q[0] = (m20 - m02)/(4*root);
           q[1] = (m10 + m01)/(4*root);
           q[2] = root;
           q[3] = (m21 + m12)/(4*root);
        } else {
           root = nz;
           q[0] = (m10 - m01)/(4*root);
           q[1] = (m20 + m02)/(4*root);
           q[2] = (m21 + m12)/(4*root);
           q[3] = root;
        }
   }

   /**
    * Column-major rotation for a unit quaternion (w, x, y, z); each pair product is precomputed
    * with its factor of 2.
    */
   public static void quaternionToMatrix(float[] m, float[] q) {
      float q0q1 = 2*q[0]*q[1];
      float q0q2 = 2*q[0]*q[2];
      float q0q3 = 2*q[0]*q[3];

      float q1q1 = 2*q[1]*q[1];
      float q2q2 = 2*q[2]*q[2];
      float q3q3 = 2*q[3]*q[3];

      float q1q2 = 2*q[1]*q[2];
      float q2q3 = 2*q[2]*q[3];
      float q1q3 = 2*q[1]*q[3];

      m[0] = 1 - q2q2 - q3q3;
      m[1] = q1q2 + q0q3;
      m[2] = q1q3 - q0q2;

      m[3] = q1q2 - q0q3;
      m[4] = 1 - q3q3 - q1q1;
      m[5] = q2q3 + q0q1;

      m[6] = q1q3 + q0q2;
      m[7] = q2q3 - q0q1;
      m[8] = 1 - q1q1 - q2q2;
   }
}
