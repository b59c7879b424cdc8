/*
 * Builds a textured program for bitmaps whose colour is already multiplied by alpha, so applyAlpha
 * returns the texel unchanged. Texture coordinates pass through uTextureCoordsMatrix as
 * homogeneous 2D points, and the texel is then tinted by the vertex colour and scaled by its
 * alpha.
 */
package jp.co.sydatra.animation.layer.opengl;

import jp.co.sydatra.animation.layer.generic.Factory;
import jp.co.sydatra.gl.texture.ProgramLinker;

final class PremultipliedTextureShaderProgram implements Factory {
    @Override
    public final Object create() {
        // For example, texel (0.5, 0.5, 0.5, 0.5) with vColor (1, 1, 1, 0.5) gives (0.25, 0.25,
        // 0.25, 0.25).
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
            "\treturn color;\n" +
            "}\n"
        );
    }
}
