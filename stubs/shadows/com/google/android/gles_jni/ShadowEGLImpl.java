// Stand-in for the EGL 1.0 device (com.google.android.gles_jni.EGLImpl, whose natives talk to the
// GPU driver) so that the GL thread, contexts and window surfaces of jp.co.sydatra.gl run under
// Robolectric. It keeps displays, configs, contexts and surfaces as plain objects, tracks the
// current context and surfaces per thread, and reports window surface sizes from their holders.
package com.google.android.gles_jni;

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

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGLImpl {
  private static final int EGL_SUCCESS = 0x3000;
  private static final int EGL_BAD_SURFACE = 0x300D;

  static final class Display extends EGLDisplay {}

  static final class Config extends EGLConfig {}

  static final class Context extends EGLContext {
    @Override
    public javax.microedition.khronos.opengles.GL getGL() {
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

  @Implementation
  protected EGLDisplay eglGetDisplay(Object nativeDisplay) {
    return DISPLAY;
  }

  @Implementation
  protected boolean eglInitialize(EGLDisplay display, int[] version) {
    if (version != null && version.length >= 2) {
      version[0] = 1;
      version[1] = 4;
    }
    return display == DISPLAY;
  }

  @Implementation
  protected boolean eglTerminate(EGLDisplay display) {
    return true;
  }

  @Implementation
  protected boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
    if (configs != null && size > 0) {
      configs[0] = CONFIG;
    }
    count[0] = 1;
    return true;
  }

  @Implementation
  protected EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
    return new Context();
  }

  @Implementation
  protected boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
    return context instanceof Context;
  }

  @Implementation
  protected EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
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

  @Implementation
  protected EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
    return new Surface(window, 0, 0);
  }

  @Implementation
  protected boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
    if (!(surface instanceof Surface)) {
      error(EGL_BAD_SURFACE);
      return false;
    }
    ((Surface) surface).destroyed = true;
    return true;
  }

  @Implementation
  protected boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
    if ((draw instanceof Surface && ((Surface) draw).destroyed) || (read instanceof Surface && ((Surface) read).destroyed)) {
      error(EGL_BAD_SURFACE);
      return false;
    }
    current.set(context == EGL10.EGL_NO_CONTEXT ? null : new Object[] {context, draw, read});
    return true;
  }

  @Implementation
  protected EGLContext eglGetCurrentContext() {
    Object[] state = current.get();
    return state == null ? EGL10.EGL_NO_CONTEXT : (EGLContext) state[0];
  }

  @Implementation
  protected EGLDisplay eglGetCurrentDisplay() {
    return current.get() == null ? EGL10.EGL_NO_DISPLAY : DISPLAY;
  }

  @Implementation
  protected EGLSurface eglGetCurrentSurface(int readdraw) {
    Object[] state = current.get();
    if (state == null) {
      return EGL10.EGL_NO_SURFACE;
    }
    return (EGLSurface) (readdraw == EGL10.EGL_READ ? state[2] : state[1]);
  }

  @Implementation
  protected boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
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

  @Implementation
  protected boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
    if (!(surface instanceof Surface) || ((Surface) surface).destroyed) {
      error(EGL_BAD_SURFACE);
      return false;
    }
    ((Surface) surface).swaps.incrementAndGet();
    return true;
  }

  @Implementation
  protected int eglGetError() {
    Integer code = errors.remove(Thread.currentThread());
    return code == null ? EGL_SUCCESS : code;
  }
}
