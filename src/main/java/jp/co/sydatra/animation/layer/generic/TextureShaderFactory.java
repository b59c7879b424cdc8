/*
 * Builds a GLSL ES 1.00 program that uses only the texture's alpha channel as a mask over the
 * vertex colour. The vertex stage projects the position and maps texture coordinates through a 3x3
 * matrix. The fragment stage is fixed at medium precision.
 */
package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.gl.texture.ProgramLinker;

/**
 * テクスチャシェーダ生成ファクトリーオブジェクトです。
 */
final class TextureShaderFactory implements Factory {

  //-- Methods ----------------------------------------------------------------

  /**
   * テクスチャシェーダを生成します。
   *
   * @return テクスチャシェーダ
   */
  @Override
  public final Object create() {
    // The output is (vColor.rgb × vColor.a, vColor.a) scaled by the texel's alpha, so the texel's
    // colour is ignored. A vertex colour of (0, 0, 0, 0.5) over a texel alpha of 0.8 gives (0, 0,
    // 0, 0.4).
    return new ProgramLinker("#version 100\n"
        + "uniform mat4 uProjectionMatrix;\n"
        + "uniform mat4 uModelViewMatrix;\n"
        + "uniform mat3 uTextureCoordsMatrix;\n"
        + "attribute vec3 aPosition;\n"
        + "attribute vec3 aNormal;\n"
        + "attribute vec2 aTextureCoord;\n"
        + "attribute vec4 aColor;\n"
        + "varying vec2 vTextureCoord;\n"
        + "varying vec4 vColor;\n"
        + "void main() {\n"
        + "\tgl_Position = uProjectionMatrix * uModelViewMatrix * vec4(aPosition, 1.);\n"
        + "\tvTextureCoord = (uTextureCoordsMatrix * vec3(aTextureCoord, 1.)).xy;\n"
        + "\tvColor = aColor;\n"
        + "}\n", "#version 100\n"
        + "precision mediump float;\n"
        + "uniform sampler2D uTexture;\n"
        + "varying vec2 vTextureCoord;\n"
        + "varying vec4 vColor;\n"
        + "void main() {\n"
        + "\tgl_FragColor = vec4(vColor.rgb, 1.) * vColor.a * texture2D(uTexture, vTextureCoord).a;\n"
        + "}\n");
  }

}
