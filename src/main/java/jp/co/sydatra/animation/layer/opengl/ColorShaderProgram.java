/*
 * Builds a GLSL ES 1.00 program that draws per-vertex colours, transforming positions by the
 * projection and model-view matrices.
 */
package jp.co.sydatra.animation.layer.opengl;

import jp.co.sydatra.animation.layer.generic.Factory;
import jp.co.sydatra.gl.texture.ProgramLinker;

final class ColorShaderProgram implements Factory {
    @Override
    public final Object create() {
        // The fragment output is multiplied by alpha; for example, vColor (1, 0.5, 0, 0.5) becomes
        // (0.5, 0.25, 0, 0.5).
        return new ProgramLinker(
            "#version 100\n" +
            "uniform mat4 uProjectionMatrix;\n" +
            "uniform mat4 uModelViewMatrix;\n" +
            "attribute vec3 aPosition;\n" +
            "attribute vec3 aNormal;\n" +
            "attribute vec4 aColor;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "\tgl_Position = uProjectionMatrix * uModelViewMatrix * vec4(aPosition, 1.);\n" +
            "\tvColor = aColor;\n" +
            "}\n",
            "#version 100\n" +
            "precision mediump float;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "\tgl_FragColor = vec4(vColor.rgb, 1.) * vColor.a;\n" +
            "}\n"
        );
    }
}
