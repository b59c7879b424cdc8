/*
 * Builds the render view, choosing a texture-backed view or a surface-backed view, and passes the
 * animated flag to either one.
 */
package jp.co.sydatra.ebook.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public class RenderViewFactory {

    @SuppressLint("NewApi")
    public static RenderView create(Context context, boolean useTexture, boolean animated) {
        // TextureView appeared in API level 14, so older devices fall back to the surface view.
        if (useTexture && Build.VERSION.SDK_INT >= 14) {
            return new TextureRenderView(context, animated);
        }
        return new SurfaceRenderView(context, animated);
    }
}
