/*
 * A strip layer anchored at its own origin. It holds a gradient background running 100 down from
 * that origin, a drawable anchored at its bottom-left, a label whose bottom edge sits on the
 * origin, and a faint white line drawn shadowHeight above it. CurlView places the strip on the
 * pageHeight line and passes the page width to setCurlPosition. setShadowHeight rescales the label
 * and the line.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.library.drawing.DrawableLayer;
import jp.co.sydatra.base.ebook.view.library.drawing.HorizontalAlign;
import jp.co.sydatra.base.ebook.view.library.drawing.RectLayer;
import jp.co.sydatra.base.ebook.view.library.drawing.TextLabel;
import jp.co.sydatra.base.ebook.view.library.drawing.VerticalAlign;
import jp.co.sydatra.ebook.animation.Layer;

public final class ShadowPage extends Layer {
    public final RectLayer background = new RectLayer();
    private final DrawableLayer page = new DrawableLayer();

    private final TextLabel label = new TextLabel();

    public final Paint paint = new Paint();

    /**
     * Scratch buffer in [x, y, width, height] form, reused by both bounds updates in
     * setCurlPosition.
     */
    private final float[] tmp = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Width last passed to setCurlPosition; it sets the line length and the drawable width.
     */
    private float curlX = 0.0F;

    public float shadowHeight = 32.0F;

    /**
     * Static and shared by every instance. It runs from y 0 to 100, the same height
     * setCurlPosition gives the background, and clamps beyond that range.
     */
    private static final LinearGradient gradient = new LinearGradient(
            0.0F,
            0.0F,
            0.0F,
            100.0F,
            LibraryPresenter.SHADOW_START_COLOR,
            LibraryPresenter.SHADOW_END_COLOR,
            Shader.TileMode.CLAMP);

    public ShadowPage() {
        background.setAnchorPoint(0.0F, 0.0F, 0.0F);
        background.setPosition(0.0F, 0.0F, 0.0F);

        LinearGradient shader = gradient;
        Paint backgroundPaint = background.paint;
        backgroundPaint.setShader(shader);

        addSublayer(background);

        page.setAnchorPoint(0.0F, 1.0F, 0.0F);
        addSublayer(page);

        label.setAnchorPoint(0.0F, 1.0F, 0.0F);
        Typeface typeface = Typeface.DEFAULT_BOLD;
        label.textPaint.setTypeface(typeface);

        label.setTextSize(20.0F);
        label.setTextColor(-7829368);
        label.horizontalAlign = HorizontalAlign.START;
        label.verticalAlign = VerticalAlign.END;
        addSublayer(label);

        paint.setColor(Color.argb(51, 255, 255, 255));
        paint.setStrokeWidth(2.0F);
    }

    /**
     * The argument is used as a width: the drawable and the background take it as their bounds
     * width, and the background's height is fixed at 100.
     */
    public final void setCurlPosition(float percent) {
        curlX = percent;

        page.getBounds(tmp);
        tmp[2] = percent;
        page.setBounds(tmp);

        background.getBounds(tmp);
        tmp[2] = percent;
        tmp[3] = 100.0F;
        background.setBounds(tmp);
    }

    public final void setLabelColor(int color) {
        label.setTextColor(color);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line lies on the top edge of the shadowHeight band that the label occupies.
        canvas.drawLine(
                0.0F,
                -shadowHeight,
                curlX,
                -shadowHeight,
                paint);
    }

    /**
     * A drawable is sized to curlX by shadowHeight; null shrinks the layer to zero.
     */
    public final void setPageDrawable(Drawable drawable) {
        if (drawable != null) {
            page.drawable = drawable;
            page.setSize(curlX, shadowHeight);
        } else {
            page.drawable = null;
            page.setSize(0.0F, 0.0F);
        }
    }

    public final void setLabelText(String text) {
        // While AppConfig.hideLabels is true, the label keeps whatever text it had.
        if (!AppConfig.hideLabels) this.label.text = text;
    }

    /**
     * Text size and stroke scale with the height. For example, 40 gives text 28, stroke 2, and a
     * label 40 high placed 5 in from the left; CurlView.hitTest reads the same height.
     */
    public final void setShadowHeight(float percent) {
        shadowHeight = percent;
        label.setTextSize(shadowHeight * 0.7f);
        paint.setStrokeWidth(shadowHeight * 0.05f);
        label.setSize(0.0F, shadowHeight);
        label.setPosition(5.0F, 0.0F, 0.0F);
    }
}
