/*
 * TextureView counterpart of BaseSurfaceView. A TextureStateDispatcher receives the texture
 * listener's events, notifies SurfaceListeners, and holds the renderer produced by createRenderer.
 * TextureView requires API 14, hence the target annotation.
 */
package jp.co.sydatra.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

@TargetApi(14)
public abstract class BaseTextureView extends TextureView {

    final TextureStateDispatcher state;

    public BaseTextureView(Context context) {
        super(context);

        state = new TextureStateDispatcher(this);

        setup();
    }

    /**
     * TextureStateDispatcher always passes 1 as type.
     */
    protected abstract Renderer2 createRenderer(SurfaceTexture surface, int type);

    public SurfaceStateHolder getSurfaceHolder() {
        return state;
    }

    Renderer2 attachRenderer(SurfaceTexture surface, int type) {
        return createRenderer(surface, type);
    }

    private void setup() {
        setSurfaceTextureListener(new TextureListenerAdapter(this));
    }
}
