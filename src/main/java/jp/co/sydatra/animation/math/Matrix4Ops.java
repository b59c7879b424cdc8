/*
 * Float operations on 4x4 column-major matrices in sixteen-element arrays, mostly delegating to
 * android.opengl.Matrix and copying an operand first wherever the output would otherwise overlap
 * an input.
 */
package jp.co.sydatra.animation.math;

public final class Matrix4Ops {
   protected static final float[] IDENTITY = {
         1.0f, 0.0f, 0.0f, 0.0f,
         0.0f, 1.0f, 0.0f, 0.0f,
         0.0f, 0.0f, 1.0f, 0.0f,
         0.0f, 0.0f, 0.0f, 1.0f };

   /**
    * Left-multiplies by a translation: in each column, rows 0-2 gain x, y and z times that
    * column's row-3 entry.
    */
   public static void addTranslation(float[] m4, float x, float y, float z) {
      for (int i=0;i<16;i+=4) {
         m4[i+0+0] += m4[i+0+3]*x;
         m4[i+0+1] += m4[i+0+3]*y;
         m4[i+0+2] += m4[i+0+3]*z;
      }
   }

   /**
    * Right-multiplies by a translation: column 3 (indices 12-15) gains x, y and z times columns 0,
    * 1 and 2.
    */
   public static void translate(float[] m4, float x, float y, float z) {
      for (int i=0;i<4;i++)
         m4[i+12] += m4[i+0+0]*x + m4[i+0+4]*y + m4[i+0+8]*z;
   }

   /**
    * Right-multiplies by diag(x, y, 1, 1), scaling columns 0 and 1; column 2 is multiplied by one.
    */
   public static void scale(float[] m4, float x, float y) {
      for (int i=0;i<4;i++) {
         m4[i+0+0] *= x;
         m4[i+0+4] *= y;
         m4[i+0+8] *= 1.0f;
      }
   }

   public static void transformVector(float[] m4, float[] vec) {
	   // multiplyMV does not allow its result to overlap its inputs, so vec is copied before being
	   // overwritten with m4·vec.
	   float[] matt = { vec[0],vec[1],vec[2],vec[3] };
	   android.opengl.Matrix.multiplyMV(vec, 0, m4, 0, matt, 0);
   }

   private static void multiplyInto(float[] r, float[] m4o1, float[] m4o2) {
	  android.opengl.Matrix.multiplyMM(r, 0, m4o1, 0, m4o2, 0);
   }

   public static float[] identity() {
      return copy(IDENTITY);
   }

   public static float[] rotationZ(float rotation) {
      float[] m = new float[16];
      // The angle is in degrees, about the z axis.
      android.opengl.Matrix.setRotateM(m, 0, rotation, 0.0f, 0.0f, 1.0f);
      return m;
   }

   public static float[] copy(float[] m4) {
      return new float[] { m4[0], m4[1], m4[2], m4[3], m4[4], m4[5], m4[6], m4[7],
                           m4[8], m4[9], m4[10], m4[11], m4[12], m4[13], m4[14], m4[15] };
   }

   public static boolean invert(float[] m4) {
       float[] m2 = copy(m4);
       return android.opengl.Matrix.invertM(m4, 0, m2, 0);
   }

   public static void setIdentity(float[] m4) {
      android.opengl.Matrix.setIdentityM(m4, 0);
   }

   /**
    * m4 becomes mult·m4; the copy in t lets m4 serve as the output.
    */
   public static void multiplyLeft(float[] m4, float[] mult) {
      float[] t = new float[16];
      copyInto(t, m4);

      multiplyInto(m4, mult, t);
   }

   public static void multiplyRight(float[] m4, float[] mult) {
      float[] t = new float[16];
      copyInto(t, m4);
      multiplyInto(m4, t, mult);
   }

   public static void multiply(float[] m4r, float[] m4o1, float[] m4o2) {
      multiplyInto(m4r, m4o1, m4o2);
   }

   private static void copyInto(float[] destination, float[] source) {
     System.arraycopy(source, 0, destination, 0, 16);
   }
}
