/*
 * Builds a GLSL ES 1.00 program that draws a lit, textured surface tinted by the vertex colour;
 * applyColor and applyAlpha pass the texel through unchanged.
 */
package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.gl.texture.ProgramLinker;

/**
 * プレーンシェーダ生成ファクトリーオブジェクトです。
 */
final class PlainProgramFactory implements Factory {

  //-- Methods ----------------------------------------------------------------

  /**
   * プレーンシェーダを生成します。
   *
   * @return プレーンシェーダ
   */
  @Override
  public final Object create() {
    // Texture coordinates go through uTextureCoordsMatrix as a homogeneous 2D point, which allows
    // flips and offsets. Brightness is 0.4 ambient plus 0.6 times the absolute cosine between the
    // normal and the direction to a light at the eye, so back faces are lit like front faces;
    // facing the light head-on gives 1.0. With a texel of (0.5, 0.5, 0.5, 1) and a factor of 0.7,
    // rgb becomes 0.35. That value is then multiplied by vColor.rgb, and the whole colour, alpha
    // included, by vColor.a.
    return new ProgramLinker("#version 100\n"
        + "#ifdef GL_FRAGMENT_PRECISION_HIGH\n"
        + "precision highp float;\n"
        + "#else\n"
        + "precision mediump float;\n"
        + "#endif\n"
        + "uniform mat4 uProjectionMatrix;\n"
        + "uniform mat4 uModelViewMatrix;\n"
        + "uniform mat3 uTextureCoordsMatrix;\n"
        + "attribute vec3 aPosition;\n"
        + "attribute vec3 aNormal;\n"
        + "attribute vec2 aTextureCoord;\n"
        + "attribute vec4 aColor;\n"
        + "varying vec3 vPosition;\n"
        + "varying vec3 vNormal;\n"
        + "varying vec2 vTextureCoord;\n"
        + "varying vec4 vColor;\n"
        + "void main() {\n"
        + "\tvPosition = aPosition;\n"
        + "\tvNormal = aNormal;\n"
        + "\tvTextureCoord = (uTextureCoordsMatrix * vec3(aTextureCoord, 1.)).xy;\n"
        + "\tvColor = aColor;\n"
        + "\tgl_Position = uProjectionMatrix * uModelViewMatrix * vec4(aPosition, 1.);\n"
        + "}\n", "#version 100\n"
        + "#ifdef GL_FRAGMENT_PRECISION_HIGH\n"
        + "precision highp float;\n"
        + "#else\n"
        + "precision mediump float;\n"
        + "#endif\n"
        + "uniform vec3 uEyePosition;\n"
        + "uniform mat4 uModelViewMatrix;\n"
        + "uniform mat3 uInverseTransposeModelViewMatrix;\n"
        + "uniform sampler2D uTexture;\n"
        + "varying vec3 vPosition;\n"
        + "varying vec3 vNormal;\n"
        + "varying vec2 vTextureCoord;\n"
        + "varying vec4 vColor;\n"
        + "vec4 applyAlpha(vec4 color);\n"
        + "vec4 applyColor(vec4 color);\n"
        + "void main() {\n"
        + "\tvec3 lightPosition = uEyePosition;\n"
        + "\tvec3 surfaceToLight = normalize(lightPosition - (uModelViewMatrix * vec4(vPosition, 1.)).xyz);\n"
        + "\tvec3 normal = normalize(uInverseTransposeModelViewMatrix * vNormal);\n"
        + "\tfloat diffuse = abs(dot(normal, surfaceToLight));\n"
        + "\tfloat ambient = .4;\n"
        + "\tvec4 surfaceColor = applyColor(texture2D(uTexture, vTextureCoord));\n"
        + "\tgl_FragColor = applyAlpha(vec4(surfaceColor.rgb * (ambient + (1. - ambient) * diffuse), surfaceColor.a)) * vec4(vColor.rgb, 1.) * vColor.a;\n"
        + "}\n"
        + "vec4 applyColor(vec4 color) {\n"
        + "\treturn color;\n"
        + "}\n"
        + "vec4 applyAlpha(vec4 color) {\n"
        + "\treturn color;\n"
        + "}\n");
  }

}
