/*
 * Forwards TextureView's SurfaceTexture events to the view's TextureStateDispatcher.
 */
package jp.co.sydatra.surface;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class TextureListenerAdapter implements TextureView.SurfaceTextureListener {

    final BaseTextureView view;

    TextureListenerAdapter(BaseTextureView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        view.state.dispatchAvailable(surface, width, height);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Passes on the dispatcher's result, which is always true. Per TextureView's contract,
        // true means the SurfaceTexture is released for the app.
        return view.state.dispatchDestroyed(surface);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        view.state.dispatchSizeChanged(surface, width, height);
    }

    /**
     * Frame updates are ignored; no listener is notified.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
