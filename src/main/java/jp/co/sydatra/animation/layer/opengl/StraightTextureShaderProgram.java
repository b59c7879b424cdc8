/*
 * Builds a textured program for bitmaps with straight alpha. applyAlpha multiplies the texel's
 * colour by its alpha before the vertex tint, so the result matches the premultiplied program. For
 * example, texel (1, 0, 0, 0.5) becomes (0.5, 0, 0, 0.5), and a vColor of (1, 1, 1, 1) then leaves
 * it unchanged.
 */
package jp.co.sydatra.animation.layer.opengl;

import jp.co.sydatra.animation.layer.generic.Factory;
import jp.co.sydatra.gl.texture.ProgramLinker;

final class StraightTextureShaderProgram implements Factory {
    @Override
    public final Object create() {
        return new ProgramLinker(
            "#version 100\n" +
            "uniform mat4 uProjectionMatrix;\n" +
            "uniform mat4 uModelViewMatrix;\n" +
            "uniform mat3 uTextureCoordsMatrix;\n" +
            "attribute vec3 aPosition;\n" +
            "attribute vec3 aNormal;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "attribute vec4 aColor;\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "\tgl_Position = uProjectionMatrix * uModelViewMatrix * vec4(aPosition, 1.);\n" +
            "\tvTextureCoord = (uTextureCoordsMatrix * vec3(aTextureCoord, 1.)).xy;\n" +
            "\tvColor = aColor;\n" +
            "}\n",
            "#version 100\n" +
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying vec4 vColor;\n" +
            "vec4 applyAlpha(vec4 color);\n" +
            "void main() {\n" +
            "\tgl_FragColor = applyAlpha(texture2D(uTexture, vTextureCoord)) * vec4(vColor.rgb, 1.) * vColor.a;\n" +
            "}\n" +
            "vec4 applyAlpha(vec4 color) {\n" +
            "\treturn vec4(color.rgb, 1.) * color.a;\n" +
            "}\n"
        );
    }
}
