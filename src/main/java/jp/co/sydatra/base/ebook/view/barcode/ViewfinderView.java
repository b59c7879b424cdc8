/*
 * Draws the scan overlay above the camera preview: it darkens everything outside the framing
 * rectangle and then shows either the decoded result bitmap or a frame, a pulsing laser line and
 * fading candidate points. The frame comes from the c manager set through setCameraManager, which
 * must happen before the first draw. Candidate points arrive in camera-preview coordinates, so
 * each draw maps a preview-space frame onto the screen frame to scale them. While scanning, each
 * draw schedules the next one after 80 ms, limited to the frame plus 6 px on every side so that
 * the 6-px point circles at the edge are repainted.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.c.b.b.a.a.c;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {
    /** レーザーのアルファ値. */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};

    /** 描画用Paint */
    private final Paint paint = new Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    /** フレームの外側のマスクカラー */
    private final int maskColor;
    /** 結果表示カラー */
    private final int resultColor;
    /** 認識枠のカラー */
    private final int frameColor;
    /** スキャンレーザーカラー */
    private final int laserColor;
    /** ResultPointsカラー */
    private final int resultPointColor;
    /** スキャンレーザーのアルファ値の位置 */
    private int scannerAlphaIndex;
    /** 検出候補点リスト */
    List resultPoints;
    /** 前回の検出候補点リスト */
    private List lastResultPoints;
    /** カメラマネージャ */
    private c cameraManager;
    /** 結果Bitmap. */
    Bitmap resultBitmap;

    /**
     * コンストラクタ
     */
    public ViewfinderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        Resources resources = getResources();
        // Colors are read once here so that onDraw, which runs every 80 ms while scanning, does no
        // resource lookups.
        maskColor = resources.getColor(ColorRes.viewfinder_mask);
        resultColor = resources.getColor(ColorRes.result_view);
        frameColor = resources.getColor(ColorRes.viewfinder_frame);
        laserColor = resources.getColor(ColorRes.viewfinder_laser);
        resultPointColor = resources.getColor(ColorRes.possible_result_points);
        scannerAlphaIndex = 0;
        // Starts empty; each draw swaps it for a fresh list when points have been added.
        resultPoints = new ArrayList(5);
        lastResultPoints = null;
    }

    /**
     * Bitmapをクリアする
     */
    public void clearResultBitmap() {
        // The field is cleared before the bitmap is recycled, so a draw never sees a recycled
        // bitmap; invalidate then repaints the mask in the scanning color.
        Bitmap tmp = resultBitmap;
        this.resultBitmap = null;
        if (tmp != null) {
            tmp.recycle();
        }
        invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // A landscape canvas uses cameraManager.b() and a portrait one uses cameraManager.c();
        // with no frame yet nothing is drawn.
        Rect frame = (width > height) ? cameraManager.b() : cameraManager.c();
        if (frame == null) {
            return;
        }

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four rectangles cover the areas above, left of, right of and below the frame; the +1 on
        // right and bottom treats those edges as inside the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // Once a result exists only the bitmap is drawn, which also ends the 80-ms redraw loop
        // until clearResultBitmap is called.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {

            // 認識枠を描画
            paint.setColor(frameColor);
            // The frame border is 2 px wide along each edge.
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

            // Draw a "laser scanner" line through the middle to show decoding is active
            paint.setColor(laserColor);
            // The alpha index advances by one on each draw and wraps after the eighth value.
            paint.setAlpha(SCANNER_ALPHA[scannerAlphaIndex]);
            scannerAlphaIndex = (scannerAlphaIndex + 1) % SCANNER_ALPHA.length;
            // The laser is a 3-px band centred on the frame's vertical middle.
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

            // プレビュー座標系での枠を求める
            Rect previewFrame;
            // In landscape the frame is scaled from screen to camera resolution and cached in
            // manager.f: with a left of 340, a camera width of 1920 and a screen width of 1280,
            // left becomes 340*1920/1280=510. Portrait uses cameraManager.d().
            if (width > height) {
                final c manager = cameraManager;
                if (manager.f == null) {
                    Rect framingRect = manager.b();
                    if (framingRect == null) {
                        previewFrame = null;
                    } else {
                        Rect rect = new Rect(framingRect);
                        Point cameraResolution = manager.b.c;
                        Point screenResolution = manager.b.b;
                        rect.left = rect.left * cameraResolution.x / screenResolution.x;
                        rect.right = rect.right * cameraResolution.x / screenResolution.x;
                        rect.top = rect.top * cameraResolution.y / screenResolution.y;
                        rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
                        manager.f = rect;
                        previewFrame = manager.f;
                    }
                } else {
                    previewFrame = manager.f;
                }
            } else {
                previewFrame = cameraManager.d();
            }
            // Factors map preview coordinates back to screen pixels, e.g. a 600-px frame over a
            // 900-px preview frame gives 0.667.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            // Handle result points
            List currentPossible = resultPoints;
            List currentLast = lastResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // With no new points the older set is dropped, so points fade out one draw after they
            // stop arriving.
            if (currentPossible.isEmpty()) {
                lastResultPoints = null;
            } else {
                // A fresh list replaces the current one before drawing, so points added from now
                // on go to the new list and the drawn list becomes the previous set.
                resultPoints = new ArrayList(5);
                lastResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                // Iteration holds the list's lock, so any writer that locks the same list cannot
                // change it mid-draw.
                synchronized (currentPossible) {
                    for (Iterator i = currentPossible.iterator(); i.hasNext();) {
                        ResultPoint point = (ResultPoint) i.next();
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                          frameTop + (int) (point.getY() * scaleY),
                                          6.0f, paint);
                    }
                }
            }
            // The previous set is drawn once more, smaller (3 px) and fainter (alpha 80), giving a
            // one-frame trail.
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                synchronized (currentLast) {
                    float radius = 3.0f;
                    for (Iterator i = currentLast.iterator(); i.hasNext();) {
                        ResultPoint point = (ResultPoint) i.next();
                        canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                                          frameTop + (int) (point.getY() * scaleY),
                                          radius, paint);
                    }
                }
            }

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(80L,
                                  frame.left - 6,
                                  frame.top - 6,
                                  frame.right + 6,
                                  frame.bottom + 6);

        }
    }

    /**
     * Setter.
     * @param manager カメラマネージャ
     */
    public void setCameraManager(final c manager) {
        // Must be called before the first onDraw, which uses the manager without a null check;
        // CaptureActivity.onResume calls it on every resume.
        cameraManager = manager;
    }

}
