/*
 * Builds a program that transforms aPosition, a full vec4 supplied by the caller, by the
 * projection and model-view matrices, and paints every fragment opaque black.
 */
package jp.co.sydatra.animation.layer.opengl;

import jp.co.sydatra.animation.layer.generic.Factory;
import jp.co.sydatra.gl.texture.ProgramLinker;

final class GenericShaderProgram implements Factory {
    @Override
    public final Object create() {
        return new ProgramLinker(
            "#version 100\n" +
            "uniform mat4 uProjectionMatrix;\n" +
            "uniform mat4 uModelViewMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "void main() {\n" +
            "\tgl_Position = uProjectionMatrix * uModelViewMatrix * aPosition;\n" +
            "}\n",
            "#version 100\n" +
            "precision mediump float;\n" +
            "void main() {\n" +
            "\tgl_FragColor = vec4(0., 0., 0., 1.);\n" +
            "}\n"
        );
    }
}
