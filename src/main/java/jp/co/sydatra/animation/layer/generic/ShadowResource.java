/*
 * Supplies the soft square shadow image in three forms and caches each one per rendering context.
 * For canvas rendering, the blurred bitmap is stored in the RenderState under "shadowImage". For
 * OpenGL, a ShadowTexture is stored in the program cache under "shadowTexture" and uploads its own
 * freshly built bitmap when bound. The shadow shader comes from the program cache's named program
 * store. Each entry is created on first request by one of the static factories and reused
 * afterwards. The blur is tried natively first, with a Java fallback.
 */
package jp.co.sydatra.animation.layer.generic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.layer.canvas.RenderState;
import jp.co.sydatra.animation.layer.canvas.RenderingContext;
import jp.co.sydatra.animation.layer.opengl.ShaderProgramCache;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.gl.texture.ProgramLinker;
import jp.co.sydatra.gl.texture.TextureBinder;

/**
 * Shadow resource factory.
 */
public class ShadowResource {

  //-- Shadow Resource Factories --------------------------------------------

  /**
   * Shadow Bitmap 生成ファクトリーオブジェクトです。
   */
  private static Factory bitmapFactory = new ShadowBitmapFactory();

  /**
   * Shadow Texture 生成ファクトリーオブジェクトです。
   */
  private static Factory textureFactory = new ShadowTextureFactory();

  /**
   * Shadow Shader 生成ファクトリーオブジェクトです。
   */
  private static Factory shaderFactory = new TextureShaderFactory();

  //-- Shadow Resource Implementations ----------------------------------------

  /**
   * 影用Bitmapを作成します。
   * <p>
   * 160x160ピクセルのBitmapの中央に96ピクセル四方の正方形を描き、ぼかしをかけたものです。
   * </p>
   *
   * @return 影用Bitmap
   */
  static Bitmap createShadowBitmap() {
    Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ALPHA_8);
    bitmap.eraseColor(Color2.TRANSPARENT.toArgb());
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color2.BLACK.toArgb());
    paint.setStyle(Paint.Style.FILL);
    // Draws a 96-pixel square with 32-pixel margins. The margin is wider than the 31-pixel blur
    // radius, so the fade is not cut off at the bitmap edges.
    canvas.drawRect(new RectF(32, 32, 128, 128), paint);
    {
      try {
        // Throwable is caught so that an Error from the native call, such as an
        // UnsatisfiedLinkError, also falls back to the Java blur.
        nativeGaussianBlur(bitmap, 31);
      } catch (Throwable e) {
        blurBitmap(bitmap);
      }
    }
    return bitmap;
  }

  /**
   * Canvasによる描画を受け付けるRenderStateからShadow Bitmapへのアクセスを提供します。
   *
   * @param context レンダリングコンテキスト
   * @return Shadow Bitmap
   */
  public static Bitmap getShadowBitmap(RenderingContext context) {
    RenderState renderState = context.getRenderState();
    Factory factory = bitmapFactory;
    Bitmap texture = (Bitmap) renderState.texturesByName.get("shadowImage");
    // The bitmap is created once per RenderState, and later calls return the same bitmap.
    if (texture == null) {
      texture = (Bitmap) factory.create();
      renderState.texturesByName.put("shadowImage", texture);
    }
    return texture;
  }

  /**
   * Shadow Bitmapを登録し、Shadow Textureへのアクセスを提供します。
   *
   * @param context レンダリングコンテキスト
   * @return Shadow Texture
   */
  public static TextureBinder getShadowTexture(
      jp.co.sydatra.animation.layer.opengl.RenderingContext context) {
    ShaderProgramCache programCache = context.getProgramCache();
    Factory factory = textureFactory;
    TextureBinder texture = (TextureBinder) programCache.customFactories.get(
        "shadowTexture");
    if (texture == null) {
      texture = (TextureBinder) factory.create();
      programCache.customFactories.put("shadowTexture", texture);
    }
    // Runs on every call, not only after creation, so the texture is bound against the program
    // cache's current shared context.
    texture.reuse(programCache.context);
    return texture;
  }

  /**
   * Bitmapをテクスチャーに転送するユーティリティメソッドです。
   *
   * @param bitmap Bitmap
   */
  static void uploadBitmap(Bitmap bitmap) {
    int[] alignment = new int[] {4};
    // The current alignment is saved so that the finally block can restore it; 4 remains the value
    // if the query writes nothing.
    GLES20.glGetIntegerv(GLES20.GL_UNPACK_ALIGNMENT, alignment, 0);
    try {
      // Rows of one-byte ALPHA_8 pixels need not be 4-byte aligned, so unpacking is set to 1 for
      // the upload. texSubImage2D writes into the texture bound to GL_TEXTURE_2D, so the caller
      // must bind that texture first.
      GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
      GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
    } finally {
      GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, alignment[0]);
    }
  }

  /**
   * Shadow用Shader Programを取得します。
   * <p>
   * Shadow用Shader Programは、頂点色にテクスチャのアルファ値を乗算するプログラムです。
   * </p>
   *
   * @param context レンダリングコンテキスト
   * @return Shadow用Shader Program
   */
  public static ProgramLinker getShadowShader(
      jp.co.sydatra.animation.layer.opengl.RenderingContext context) {
    return context.getProgramCache().getProgram(
        "shadowTextureShaderProgram", shaderFactory);
  }

  //-- Utils ------------------------------------------------------------------

  /**
   * Bitmapにガウシアンブラーを適用します。
   *
   * @param bitmap ぼかしを適用するBitmap
   */
  private static void blurBitmap(Bitmap bitmap) {
    int n;
    Bitmap.Config config = bitmap.getConfig();
    // n is the number of bytes per pixel, which is also the step between pixels in the byte array.
    if (config == Bitmap.Config.ARGB_8888) {
      n = 4;
    } else if (config == Bitmap.Config.ALPHA_8) {
      n = 1;
    } else {
      throw new IllegalArgumentException("'config' is not ARGB_8888 or ALPHA_8.");
    }
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    byte[] array = new byte[bitmap.getRowBytes() * h];
    ByteBuffer buffer = ByteBuffer.wrap(array);
    ((Buffer) buffer).rewind();
    bitmap.copyPixelsToBuffer(buffer);
    int radius = 31;
    // The kernel uses sigma = radius / 2 = 15.5, so sigma2 = 240.25. The variable named sigma
    // holds the normaliser sqrt(2π × 240.25) ≈ 38.85, which gives a centre weight of about 0.0257
    // across 63 taps spanning ±2 sigma.
    double sigma2 = (radius / 2.0) * (radius / 2.0);
    double sigma = Math.sqrt(2 * Math.PI * sigma2);
    double[] gaussianFilter = new double[2 * radius + 1];
    for (int i = 0; i < 2 * radius + 1; i++) {
      gaussianFilter[i] = Math.exp(-((i - radius) * (i - radius)) / (2.0 * sigma2)) / sigma;
    }
    // One buffer serves both passes, so it fits the longer side plus radius zeros at each end; the
    // padding makes pixels beyond the edge read as 0.
    byte[] linebuffer = new byte[Math.max(w, h) + 2 * radius];
    for (int j = 0; j < radius; j++) {
      linebuffer[w + radius + j] = 0;
      linebuffer[j] = 0;
    }
    int rowStride = bitmap.getRowBytes();
    // horizontal pass
    for (int c = 0; c < n; c++) {
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          // Each row is copied out first because the pass writes its results back into the same
          // array while later pixels still need the original values.
          linebuffer[radius + x] = array[rowStride * y + x * n + c];
        }
        for (int x = 0; x < w; x++) {
          byte after;
          {
            double sum = 0.0;
            for (int i = 0; i < 2 * radius + 1; i++) {
              sum += (linebuffer[x + i] & 0xFF) * gaussianFilter[i];
            }
            // The sum is truncated, clamped to 0..255 and stored as a byte; reads use & 0xFF so
            // that bytes are treated as unsigned.
            after = (byte) (Math.min(Math.max(0, (int) sum), 255));
          }
          array[rowStride * y + x * n + c] = after;
        }
      }
    }
    // The trailing padding moves to h + radius because a column has h pixels rather than w.
    for (int j = 0; j < radius; j++) {
      linebuffer[h + radius + j] = 0;
      linebuffer[j] = 0;
    }
    // vertical pass
    for (int c = 0; c < n; c++) {
      for (int x = 0; x < w; x++) {
        for (int y = 0; y < h; y++) {
          // Reads the horizontally blurred values, so the two 1D passes together give the 2D blur.
          linebuffer[y + radius] = array[rowStride * y + x * n + c];
        }
        for (int y = 0; y < h; y++) {
          byte after;
          {
            double sum = 0.0;
            for (int i = 0; i < 2 * radius + 1; i++) {
              sum += (linebuffer[y + i] & 0xFF) * gaussianFilter[i];
            }
            after = (byte) (Math.min(Math.max(0, (int) sum), 255));
          }
          array[rowStride * y + x * n + c] = after;
        }
      }
    }
    ((Buffer) buffer).rewind();
    // Writes the blurred pixels back into the same bitmap.
    bitmap.copyPixelsFromBuffer(buffer);
  }

  //-- Native Methods ---------------------------------------------------------

  /**
   * ネイティブ実装によるBitmapのガウシアンブラー処理を行います。
   *
   * @param bitmap 入出力Bitmap
   * @param radius ぼかし半径
   */
  @KeepFromShrinking
  private static final native void nativeGaussianBlur(
      Bitmap bitmap, int radius);
}
