// Stand-in for the EGL 1.0 device (android-all's com.google.android.gles_jni.EGLImpl, whose natives
// talk to the GPU driver), handed out by the test class path's javax.microedition.khronos.egl.
// EGLContext, so that the GL thread, contexts and window surfaces of jp.co.sydatra.gl run under
// Robolectric. It keeps displays, configs, contexts and surfaces as plain objects, tracks the
// current context and surfaces per thread, and reports window surface sizes from their holders.
package jp.co.sydatra.gl;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class StandInEgl implements EGL10 {
  private static final int EGL_SUCCESS = 0x3000;
  private static final int EGL_BAD_SURFACE = 0x300D;

  static final class Display extends EGLDisplay {}

  static final class Config extends EGLConfig {}

  static final class Context extends EGLContext {
    @Override
    public javax.microedition.khronos.opengles.GL getGL() {
      // Gives no GL object, unlike a context from Android's EGL, where getGL returns a GL bound to
      // that context.
      return null;
    }
  }

  static final class Surface extends EGLSurface {
    final Object window;
    final int width;
    final int height;
    boolean destroyed;
    final AtomicInteger swaps = new AtomicInteger();

    Surface(Object window, int width, int height) {
      this.window = window;
      this.width = width;
      this.height = height;
    }

    int width() {
      if (window instanceof SurfaceHolder) {
        Rect frame = ((SurfaceHolder) window).getSurfaceFrame();
        return frame == null ? 0 : frame.width();
      }
      return width;
    }

    int height() {
      if (window instanceof SurfaceHolder) {
        Rect frame = ((SurfaceHolder) window).getSurfaceFrame();
        return frame == null ? 0 : frame.height();
      }
      return height;
    }
  }

  private static final Display DISPLAY = new Display();
  private static final Config CONFIG = new Config();
  private static final ThreadLocal<Object[]> current = new ThreadLocal<>();
  private static final Map<Thread, Integer> errors = new ConcurrentHashMap<>();

  private static void error(int code) {
    errors.put(Thread.currentThread(), code);
  }

  /** Swaps made on a surface: how a test sees that a frame was shown. */
  public static int getSwapCount(EGLSurface surface) {
    return ((Surface) surface).swaps.get();
  }

  @Override
  public EGLDisplay eglGetDisplay(Object nativeDisplay) {
    return DISPLAY;
  }

  @Override
  public boolean eglInitialize(EGLDisplay display, int[] version) {
    if (version != null && version.length >= 2) {
      version[0] = 1;
      version[1] = 4;
    }
    return display == DISPLAY;
  }

  @Override
  public boolean eglTerminate(EGLDisplay display) {
    return true;
  }

  @Override
  public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
    if (configs != null && size > 0) {
      configs[0] = CONFIG;
    }
    // Reports one matching config whatever the attributes ask for, where EGL filters configs by
    // them and may report none.
    count[0] = 1;
    return true;
  }

  @Override
  public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
    return new Context();
  }

  @Override
  public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
    return context instanceof Context;
  }

  @Override
  public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
    int width = 0;
    int height = 0;
    for (int i = 0; attributes != null && i + 1 < attributes.length; i += 2) {
      if (attributes[i] == EGL10.EGL_WIDTH) {
        width = attributes[i + 1];
      } else if (attributes[i] == EGL10.EGL_HEIGHT) {
        height = attributes[i + 1];
      }
    }
    return new Surface(null, width, height);
  }

  @Override
  public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
    return new Surface(window, 0, 0);
  }

  @Override
  public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
    if (!(surface instanceof Surface)) {
      error(EGL_BAD_SURFACE);
      return false;
    }
    ((Surface) surface).destroyed = true;
    return true;
  }

  @Override
  public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
    if ((draw instanceof Surface && ((Surface) draw).destroyed) || (read instanceof Surface && ((Surface) read).destroyed)) {
      error(EGL_BAD_SURFACE);
      return false;
    }
    // Unlike EGL, which fails with EGL_BAD_MATCH when no context is given but surfaces are, this
    // accepts the call and just clears the thread's state.
    current.set(context == EGL10.EGL_NO_CONTEXT ? null : new Object[] {context, draw, read});
    return true;
  }

  @Override
  public EGLContext eglGetCurrentContext() {
    Object[] state = current.get();
    return state == null ? EGL10.EGL_NO_CONTEXT : (EGLContext) state[0];
  }

  @Override
  public EGLDisplay eglGetCurrentDisplay() {
    return current.get() == null ? EGL10.EGL_NO_DISPLAY : DISPLAY;
  }

  @Override
  public EGLSurface eglGetCurrentSurface(int readdraw) {
    Object[] state = current.get();
    if (state == null) {
      return EGL10.EGL_NO_SURFACE;
    }
    return (EGLSurface) (readdraw == EGL10.EGL_READ ? state[2] : state[1]);
  }

  @Override
  public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
    if (!(surface instanceof Surface) || ((Surface) surface).destroyed) {
      error(EGL_BAD_SURFACE);
      return false;
    }
    Surface s = (Surface) surface;
    if (attribute == EGL10.EGL_WIDTH) {
      value[0] = s.width();
    } else if (attribute == EGL10.EGL_HEIGHT) {
      value[0] = s.height();
    }
    return true;
  }

  @Override
  public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
    if (!(surface instanceof Surface) || ((Surface) surface).destroyed) {
      error(EGL_BAD_SURFACE);
      return false;
    }
    ((Surface) surface).swaps.incrementAndGet();
    return true;
  }

  @Override
  public int eglGetError() {
    Integer code = errors.remove(Thread.currentThread());
    return code == null ? EGL_SUCCESS : code;
  }

  @Override
  public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
    // Every attribute reads as zero, where EGL gives the config's real values, such as its color
    // sizes.
    value[0] = 0;
    return true;
  }

  @Override
  public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
    return eglChooseConfig(display, null, configs, size, count);
  }

  @Override
  public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) {
    return new Surface(pixmap, 0, 0);
  }

  @Override
  public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
    value[0] = 0;
    return context instanceof Context;
  }

  @Override
  public String eglQueryString(EGLDisplay display, int name) {
    return "";
  }

  @Override
  public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
    return true;
  }

  @Override
  public boolean eglWaitGL() {
    return true;
  }

  @Override
  public boolean eglWaitNative(int engine, Object bindTarget) {
    return true;
  }

  @Override
  public boolean eglReleaseThread() {
    current.remove();
    return true;
  }
}
