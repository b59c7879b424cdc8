/*
 * Prefers the native-backed context; any Throwable raised while building it, such as a native link
 * error, makes the factory fall back to GlRenderer.
 */
package jp.co.sydatra.animation.layer.opengl;

public final class RenderingContextFactory {
    public static RenderingContext create(ShaderProgramCache programCache, int width, int height) {
        try {
            return new GLRenderingContextJni(programCache, width, height);
        } catch (Throwable e) {
            return new GlRenderer(programCache, width, height);
        }
    }
}
