// Test class path stand-in for android-all's EGLContextImpl, which EGL10's constants (EGL_NO_CONTEXT)
// construct outside Robolectric's sandbox; the framework class makes a GLImpl whose natives need
// the GPU driver. Same members; there is no GL 1.x device behind it, so getGL returns null.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
  long mEGLContext;

  public EGLContextImpl(long ctx) {
    mEGLContext = ctx;
  }

  @Override
  public GL getGL() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return mEGLContext == ((EGLContextImpl) o).mEGLContext;
  }

  @Override
  public int hashCode() {
    return 31 * 17 + (int) (mEGLContext ^ (mEGLContext >>> 32));
  }
}
