/*
 * Connects a SurfaceView's holder callbacks to a SurfaceStateDispatcher. The dispatcher notifies
 * SurfaceListeners and owns the renderer that the subclass builds. setup() picks a pixel format
 * that has alpha. It then registers the Callback2 adapter, or the plain Callback adapter if the
 * Callback2 one cannot be loaded.
 */
package jp.co.sydatra.surface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * SurfaceView that creates a new renderer through the subclass each time its surface changes.
 */
public abstract class BaseSurfaceView extends SurfaceView {

    final SurfaceStateDispatcher state;

    public BaseSurfaceView(Context context) {
        super(context);

        // Must exist before setup(), because the callbacks registered there reach it through this
        // field.
        state = new SurfaceStateDispatcher(this);

        setup();
    }

    /**
     * Called by the dispatcher on every surfaceChanged, with that event's holder and format.
     */
    Renderer2 attachRenderer(SurfaceHolder holder, int format) {
        return createRenderer(holder, format);
    }

    protected abstract Renderer2 createRenderer(SurfaceHolder holder, int format);

    public SurfaceStateHolder getSurfaceHolder() {
        return state;
    }

    private void setup() {
        int format = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getPixelFormat();

        // Keeps the display's default format when it has alpha; otherwise falls back to
        // TRANSLUCENT.
        if (!PixelFormat.formatHasAlpha(format)) {
            format = PixelFormat.TRANSLUCENT;
        }

        getHolder().setFormat(format);

        SurfaceHolder.Callback callback;

        // Where SurfaceHolder.Callback2 is unavailable, creating the adapter throws
        // NoClassDefFoundError. The fallback adapter has no redraw callback.
        try {
            callback = new SurfaceCallback2Adapter(this);
        } catch (NoClassDefFoundError e) {
            callback = new SurfaceCallbackAdapter(this);
        }

        getHolder().addCallback(callback);
    }
}
