/*
 * Loads the GLAnimation native library when the class is initialized. In the same step it gives
 * native code what it must bind to, for each class: Java fields, Java methods it calls back into,
 * and name/descriptor pairs for its native methods. The classes covered are the GL and canvas
 * rendering contexts, the curling effect layer and the shadow resource. A failed lookup is
 * rethrown as a linkage error, which makes class initialization fail. Calling noOp triggers this
 * whole setup.
 */
package jp.co.sydatra.glanimation.library;

import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jp.co.sydatra.animation.layer.canvas.CanvasRenderingContextJni;
import jp.co.sydatra.animation.layer.canvas.RenderState;
import jp.co.sydatra.animation.layer.generic.CurlingEffectLayer;
import jp.co.sydatra.animation.layer.generic.ShadowResource;
import jp.co.sydatra.animation.layer.opengl.GLRenderingContextJni;
import jp.co.sydatra.animation.layer.opengl.RenderingContext;
import jp.co.sydatra.animation.layer.opengl.ShaderProgramCache;
import jp.co.sydatra.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.gl.texture.ProgramLinker;

@KeepFromObfuscation
@KeepFromShrinking
public class Library
{
  static
  {
    // Must come before nativeClassSetup, which is itself native and can only be resolved once the
    // library is loaded.
    System.loadLibrary("GLAnimation");
    try
    {
      // Hands the native side the fields, callbacks and JNI signatures it binds to for each class
      Field[] fields = new Field[] { GLRenderingContextJni.class.getDeclaredField("nativePointer") };
      Method[] methods = new Method[] { ProgramLinker.class.getDeclaredMethod("getId", new Class[0]), ShaderProgramCache.class.getDeclaredMethod("getProgram", new Class[] { String.class }) };
      // The two nativeRenderImageVertices overloads share a name, so only their descriptors, built
      // from the parameter lists given here, tell them apart. A parameter list that does not match
      // the Java declaration exactly throws NoSuchMethodException.
      String[][] methodSignatures = new String[][] { buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeInitialize", new Class[] { ShaderProgramCache.class, Integer.TYPE, Integer.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeFinalize", new Class[0])), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeRestore", new Class[0])), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeGetModelViewMatrix", new Class[0])), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeSetModelViewMatrix", new Class[] { float[].class })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeTranslate", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeScale", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeRotate", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeConcat", new Class[] { float[].class })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeGetAlpha", new Class[0])), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeSetAlpha", new Class[] { Float.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeAndClipping", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeOrClipping", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeSetClipping", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeClearClipping", new Class[0])), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeIsReverseClippingEnabled", new Class[0])), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeSetReverseClipping", new Class[] { Boolean.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeIsDepthCheckEnabled", new Class[0])), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeSetDepthCheck", new Class[] { Boolean.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeGetCullingType", new Class[0])), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeSetCullingType", new Class[] { Integer.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderColor", new Class[] { float[].class, float[].class })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderColorVertices", new Class[] { Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, short[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderImage", new Class[] { Integer.TYPE, Integer.TYPE, float[].class, Boolean.TYPE, float[].class })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderImageVertices", new Class[] { Integer.TYPE, Integer.TYPE, float[].class, Boolean.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, short[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE })), buildMethodSignature(GLRenderingContextJni.class.getDeclaredMethod("nativeRenderImageVertices", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, float[].class, Integer.TYPE, Integer.TYPE, short[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE })) };
      // Takes the field by its declared name, so renaming it in CanvasRenderingContextJni without
      // changing this string breaks the lookup.
      Field[] canvasFields = new Field[] { CanvasRenderingContextJni.class.getDeclaredField("a") };
      // The canvas context lists no callback methods, hence the null in that slot below.
      String[][] canvasSignatures = new String[][] { buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeInitialize", new Class[] { RenderState.class, Integer.TYPE, Integer.TYPE })), buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeFinalize", new Class[0])), buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeGetModelViewMatrix", new Class[0])), buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeSetModelViewMatrix", new Class[] { float[].class })), buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeGetProjectionModelViewMatrix", new Class[0])), buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeTranslate", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeScale", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeRotate", new Class[] { Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE })), buildMethodSignature(CanvasRenderingContextJni.class.getDeclaredMethod("nativeConcat", new Class[] { float[].class })) };
      // Each row is {class, fields, callback methods, native signatures}, with null for any part a
      // class lacks. CurlingEffectLayer and ShadowResource each register one native method.
      nativeClassSetup(new Object[][] { { GLRenderingContextJni.class, fields, methods, methodSignatures }, { CanvasRenderingContextJni.class, canvasFields, null, canvasSignatures }, { CurlingEffectLayer.class, null, null, new String[][] { buildMethodSignature(CurlingEffectLayer.class.getDeclaredMethod("nativeRender", new Class[] { RenderingContext.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, float[].class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE })) } }, { ShadowResource.class, null, null, new String[][] { buildMethodSignature(ShadowResource.class.getDeclaredMethod("nativeGaussianBlur", new Class[] { Bitmap.class, Integer.TYPE })) } } });
    }
    catch (NoSuchFieldException ex)
    {
      // Converted to the Error form because a static initializer cannot throw checked exceptions.
      // The first use sees this error, and later uses of Library fail with NoClassDefFoundError.
      throw new NoSuchFieldError(ex.getMessage());
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      // Same conversion for a method that could not be found, which is what a parameter-list
      // mismatch above produces.
      throw new NoSuchMethodError(localNoSuchMethodException.getMessage());
    }
  }
  
  /**
   * A call has no effect beyond triggering class initialization, which loads the library and runs
   * the setup once per class loader.
   */
  @KeepFromShrinking
  public static void noOp() {}
  
  /**
   * Implemented in the GLAnimation library; it receives the rows built in the static block.
   */
  @KeepFromShrinking
  @KeepFromObfuscation
  private static final native void nativeClassSetup(Object[][] paramArrayOfObject);
  
  /**
   * Also native, so it too links only after the library is loaded.
   */
  @KeepFromShrinking
  @KeepFromObfuscation
  private static final native void nativeClassShutdown(Class[] paramArrayOfClass);
  
  /**
   * Returns {name, JVM descriptor} for a method, the form JNI method registration and lookup use.
   * For example, nativeRenderColor(float[], float[]) gives parameters "([F[F)" followed by its
   * return type's descriptor, and a method taking (int, boolean) and returning void would give
   * "(IZ)V".
   */
  private static String[] buildMethodSignature(Method method)
  {
    String name = method.getName();
    StringBuilder builder = new StringBuilder();
    builder.append('(');
    // Parameter order is kept, since descriptors are positional.
    for (Class arg : method.getParameterTypes()) {
      builder.append(TypeSignature.toDescriptor(arg));
    }
    builder.append(')');
    // The return type is always appended, including V for void, which toDescriptor maps from
    // Void.TYPE.
    builder.append(TypeSignature.toDescriptor(method.getReturnType()));
    return new String[] { name, builder.toString() };
  }
}
