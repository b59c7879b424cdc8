// Test class path stand-in for the EGL entry point of android-all (javax.microedition.khronos.egl.
// EGLContext). Robolectric loads javax.* classes outside its sandbox, so the framework's EGLImpl,
// whose natives talk to the GPU driver, can't be shadowed there; this copy of the class hands out
// jp.co.sydatra.gl.StandInEgl, a plain EGL 1.0 device, instead. Same members as the framework class.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
  private static final EGL EGL_INSTANCE = new jp.co.sydatra.gl.StandInEgl();

  public static EGL getEGL() {
    return EGL_INSTANCE;
  }

  public abstract GL getGL();
}
