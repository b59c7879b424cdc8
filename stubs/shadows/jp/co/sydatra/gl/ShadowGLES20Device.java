// Stand-in for the OpenGL ES 2.0 device (android.opengl.GLES20, whose natives drive the GPU) so that
// the Java GL renderer of jp.co.sydatra.animation runs under Robolectric. It hands out object names,
// reports shaders compiled, programs linked and framebuffers complete, and keeps each indexed draw
// (program, primitive, index count and the vertex positions given at offset 0) so that a test can
// see what was drawn. It tracks the bound framebuffer; the other GL calls draw nothing.
package jp.co.sydatra.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20Device {

  /** One glDrawElements call. */
  public static final class Draw {
    public final int program;
    public final int mode;
    public final int count;
    /** x, y, z of each vertex, from the position attribute. */
    public final float[] positions;

    Draw(int program, int mode, int count, float[] positions) {
      this.program = program;
      this.mode = mode;
      this.count = count;
      this.positions = positions;
    }
  }

  private static final AtomicInteger names = new AtomicInteger();
  private static final List<Draw> draws = new ArrayList<>();
  private static int program;
  private static float[] positions = new float[0];
  private static int framebuffer;
  private static final Map<String, Integer> locations = new HashMap<>();

  private static synchronized int location(String name) {
    Integer location = locations.get(name);
    if (location == null) {
      location = locations.size();
      locations.put(name, location);
    }
    return location;
  }

  public static synchronized List<Draw> getDraws() {
    return new ArrayList<>(draws);
  }

  public static synchronized void clearDraws() {
    draws.clear();
  }

  private static void gen(int n, int[] out, int offset) {
    for (int i = 0; i < n; i++) {
      out[offset + i] = names.incrementAndGet();
    }
  }

  @Implementation
  protected static void _nativeClassInit() {}

  @Implementation
  protected static synchronized void glBindFramebuffer(int target, int id) {
    framebuffer = id;
  }

  /**
   * Only the bound framebuffer and a fixed GL_MAX_TEXTURE_SIZE of 4096 are answered; other pnames
   * leave params as it was, where GLES20 writes the device's value.
   */
  @Implementation
  protected static synchronized void glGetIntegerv(int pname, int[] params, int offset) {
    if (pname == GLES20.GL_FRAMEBUFFER_BINDING) {
      params[offset] = framebuffer;
    } else if (pname == GLES20.GL_MAX_TEXTURE_SIZE) {
      params[offset] = 4096;
    }
  }

  @Implementation
  protected static void glGenTextures(int n, int[] textures, int offset) {
    gen(n, textures, offset);
  }

  @Implementation
  protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
    gen(n, framebuffers, offset);
  }

  @Implementation
  protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
    gen(n, renderbuffers, offset);
  }

  @Implementation
  protected static int glCreateShader(int type) {
    return names.incrementAndGet();
  }

  @Implementation
  protected static int glCreateProgram() {
    return names.incrementAndGet();
  }

  /**
   * Shaders always report compiled, as programs report linked below; any other pname gives 0, not
   * the device's value.
   */
  @Implementation
  protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
    params[offset] = pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0;
  }

  @Implementation
  protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
    params[offset] = pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
  }

  @Implementation
  protected static int glCheckFramebufferStatus(int target) {
    return GLES20.GL_FRAMEBUFFER_COMPLETE;
  }

  @Implementation
  protected static synchronized void glUseProgram(int id) {
    program = id;
  }

  /**
   * The attribute index is ignored: any 3-float FloatBuffer at position 0 sets the positions of
   * later draws; stride is in bytes, so stride 20 with 10 floats left gives step 5 and 2 vertices.
   */
  @Implementation
  protected static synchronized void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer pointer) {
    if (size == 3 && pointer instanceof FloatBuffer && pointer.position() == 0) {
      FloatBuffer data = ((FloatBuffer) pointer).duplicate();
      int step = stride == 0 ? 3 : stride / 4;
      int count = data.remaining() / step;
      float[] xyz = new float[count * 3];
      for (int i = 0; i < count; i++) {
        for (int c = 0; c < 3; c++) {
          xyz[i * 3 + c] = data.get(i * step + c);
        }
      }
      positions = xyz;
    }
  }

  @Implementation
  protected static synchronized void glDrawElements(int mode, int count, int type, Buffer indices) {
    draws.add(new Draw(program, mode, count, positions));
  }

  @Implementation
  protected static void glActiveTexture(int p0) {}

  @Implementation
  protected static void glAttachShader(int p0, int p1) {}

  @Implementation
  protected static void glBindRenderbuffer(int p0, int p1) {}

  @Implementation
  protected static void glBindTexture(int p0, int p1) {}

  @Implementation
  protected static void glBlendFunc(int p0, int p1) {}

  @Implementation
  protected static void glClear(int p0) {}

  @Implementation
  protected static void glClearColor(float p0, float p1, float p2, float p3) {}

  @Implementation
  protected static void glClearDepthf(float p0) {}

  @Implementation
  protected static void glClearStencil(int p0) {}

  @Implementation
  protected static void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) {}

  @Implementation
  protected static void glCompileShader(int p0) {}

  @Implementation
  protected static void glCullFace(int p0) {}

  @Implementation
  protected static void glDeleteFramebuffers(int p0, int[] p1, int p2) {}

  @Implementation
  protected static void glDeleteProgram(int p0) {}

  @Implementation
  protected static void glDeleteRenderbuffers(int p0, int[] p1, int p2) {}

  @Implementation
  protected static void glDeleteShader(int p0) {}

  @Implementation
  protected static void glDeleteTextures(int p0, int[] p1, int p2) {}

  @Implementation
  protected static void glDepthFunc(int p0) {}

  @Implementation
  protected static void glDepthMask(boolean p0) {}

  @Implementation
  protected static void glDisable(int p0) {}

  @Implementation
  protected static void glEnable(int p0) {}

  @Implementation
  protected static void glEnableVertexAttribArray(int p0) {}

  @Implementation
  protected static void glFramebufferRenderbuffer(int p0, int p1, int p2, int p3) {}

  @Implementation
  protected static void glFramebufferTexture2D(int p0, int p1, int p2, int p3, int p4) {}

  /**
   * Attribute and uniform names share one table across programs, numbered from 0 in first-asked
   * order, so no name gives -1 as in GLES20.
   */
  @Implementation
  protected static int glGetAttribLocation(int p0, String p1) { return location(p1); }

  @Implementation
  protected static String glGetProgramInfoLog(int p0) { return ""; }

  @Implementation
  protected static String glGetShaderInfoLog(int p0) { return ""; }

  @Implementation
  protected static int glGetUniformLocation(int p0, String p1) { return location(p1); }

  @Implementation
  protected static void glLinkProgram(int p0) {}

  @Implementation
  protected static void glPixelStorei(int p0, int p1) {}

  @Implementation
  protected static void glRenderbufferStorage(int p0, int p1, int p2, int p3) {}

  @Implementation
  protected static void glShaderSource(int p0, String p1) {}

  @Implementation
  protected static void glStencilFunc(int p0, int p1, int p2) {}

  @Implementation
  protected static void glStencilMask(int p0) {}

  @Implementation
  protected static void glStencilOp(int p0, int p1, int p2) {}

  @Implementation
  protected static void glTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}

  @Implementation
  protected static void glTexParameteri(int p0, int p1, int p2) {}

  @Implementation
  protected static void glUniform1i(int p0, int p1) {}

  @Implementation
  protected static void glUniform3fv(int p0, int p1, float[] p2, int p3) {}

  @Implementation
  protected static void glUniformMatrix3fv(int p0, int p1, boolean p2, float[] p3, int p4) {}

  @Implementation
  protected static void glUniformMatrix4fv(int p0, int p1, boolean p2, float[] p3, int p4) {}

  @Implementation
  protected static void glViewport(int p0, int p1, int p2, int p3) {}
}
