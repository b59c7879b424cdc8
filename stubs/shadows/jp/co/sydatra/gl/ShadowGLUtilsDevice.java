// Stand-in for android.opengl.GLUtils, whose natives read bitmap formats for and upload bitmaps to
// the GL device (see ShadowGLES20Device): formats come from the bitmap's config; uploads draw nothing.
package jp.co.sydatra.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtilsDevice {

  @Implementation
  protected static int getInternalFormat(Bitmap bitmap) {
    return bitmap.getConfig() == Bitmap.Config.ALPHA_8 ? GLES20.GL_ALPHA : GLES20.GL_RGBA;
  }

  @Implementation
  protected static int getType(Bitmap bitmap) {
    return bitmap.getConfig() == Bitmap.Config.RGB_565 ? GLES20.GL_UNSIGNED_SHORT_5_6_5 : GLES20.GL_UNSIGNED_BYTE;
  }

  @Implementation
  protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap) {}
}
