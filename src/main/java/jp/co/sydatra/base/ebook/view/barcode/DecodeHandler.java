/*
 * Runs the scan state machine on the UI thread: it starts a DecodeThread and the camera preview,
 * then reacts to the messages that the thread and the c instance send back. In state 1 it keeps
 * asking for frames and auto-focus, on a decode it switches to state 2 and either shows the result
 * and starts a WordSearchTask or restarts scanning, and state 3 is set by CaptureActivity.onPause
 * to stop everything. CaptureActivity creates it in initCamera and starts scanning by sending
 * zxing_restart_preview; it sends the same message again to rescan after Back or a failed search.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import com.c.b.b.a.a.c;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

import java.util.Vector;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.NetworkUtil;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
final class DecodeHandler extends Handler {
    /**デコード.  */
    final DecodeThread decodeThread;
    /**バーコード取り込みアクティビティ. */
    final CaptureActivity captureActivity;
    /**ステート（1:カメラ取り込み中、2:読み取り成功、3:終了）.  */
    int state;

    /**
     * コンストラクタ
     * @param activity バーコード取り込みアクティビティ
     * @param decodeFormats フォーマットセット
     * @param characterSet キャラクターセット
     */
    public DecodeHandler(final CaptureActivity activity, final Vector decodeFormats, final String characterSet) {
        captureActivity = activity;
        // The decode thread starts at once and reports candidate points through a
        // ViewfinderResultCallback to the activity's viewfinder. State 2 is set so that the first
        // zxing_restart_preview message begins scanning.
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ViewfinderResultCallback(activity.viewfinderView));
        decodeThread.start();
        state = 2;

        final c manager = c.a();
        Camera theCamera = manager.c;
        // The preview is started only when a camera is held and manager.i does not already mark
        // the preview as running; its orientation was computed in CaptureActivity.onResume.
        if (theCamera != null && !manager.i) {

            theCamera.setDisplayOrientation(CaptureActivity.displayOrientation);

            theCamera.startPreview();
            manager.i = true;
        }

    }

    @Override
    public void handleMessage(final Message message) {

        // Auto-focus is requested again only in state 1, so the focus loop stops by itself once a
        // barcode is decoded or the activity pauses.
        if (message.what == ViewIds.zxing_auto_focus) {
            if (state == 1) {
                c.a().b(this, ViewIds.zxing_auto_focus);
            }
        } else if (message.what == ViewIds.zxing_restart_preview) {
            // Acts only in state 2, so a duplicate restart message while scanning, or any restart
            // after pause (state 3), is ignored. It gives the decode thread's handler and
            // zxing_decode to the c instance, requests focus, and resets the views to the scanning
            // layout.
            if (state == 2) {    // プレビューを再開する
                state = 1;
                c.a().a(decodeThread.getHandler(), ViewIds.zxing_decode);
                c.a().b(this, ViewIds.zxing_auto_focus);

                CaptureActivity act = captureActivity;
                act.statusView.setText(StringIds.barcode_capture_guide);
                act.statusView.setVisibility(View.VISIBLE);

                act.progressView.setVisibility(View.GONE);
                act.maskView.setVisibility(View.GONE);
                act.viewfinderView.setVisibility(View.VISIBLE);
                act.viewfinderView.clearResultBitmap();
            }
        } else if (message.what == ViewIds.zxing_decode_succeeded) {
            // Vibrates for 200 ms to signal a decode, and state 2 stops the auto-focus loop until
            // scanning is restarted.
            Vibrator vibrator_service = (Vibrator) captureActivity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator_service.vibrate(200);
            state = 2;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null
                    ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");

            final CaptureActivity activity = captureActivity;
            Result rawResult = (Result) message.obj;
            // Any earlier search is cancelled so that only the newest scan can open a store page.
            if (activity.searchTask != null) {
                activity.searchTask.cancel(false);
            }
            // Only results classified as ISBN are searched. Anything else restarts scanning after 1
            // s.
            boolean isNumEbook = ResultParser.parseResult(rawResult).getType() == ParsedResultType.ISBN;
            if (isNumEbook) {
                final String barcodeString = rawResult.getText();
                activity.progressView.setVisibility(View.VISIBLE);

                ResultPoint[] points = rawResult.getResultPoints();
                if (points != null && points.length > 0) {
                    Canvas canvas = new Canvas(barcode);
                    Paint paint = new Paint();
                    paint.setColor(0xFFFFFFFF);
                    paint.setStrokeWidth(3.0f);
                    paint.setStyle(Paint.Style.STROKE);
                    // The white border is inset 2 px from each edge of the scanned bitmap.
                    Rect border = new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2);
                    canvas.drawRect(border, paint);

                    paint.setColor(0xC000FF00);
                    // Two points are joined by one line; four points from UPC-A or EAN-13 are
                    // drawn as two lines (0 to 1 and 2 to 3); any other count is drawn as 10-px
                    // dots.
                    if (points.length == 2) {
                        paint.setStrokeWidth(4.0f);
                        CaptureActivity.drawLine(canvas, paint, points[0], points[1]);
                    } else if (points.length == 4 && (
                            rawResult.getBarcodeFormat().equals(BarcodeFormat.UPC_A) ||
                            rawResult.getBarcodeFormat().equals(BarcodeFormat.EAN_13))) {
                        // Hacky special case -- draw two lines, for the barcode and metadata
                        CaptureActivity.drawLine(canvas, paint, points[0], points[1]);
                        CaptureActivity.drawLine(canvas, paint, points[2], points[3]);
                    } else {
                        paint.setStrokeWidth(10.0f);
                        for (ResultPoint point : points) {
                            canvas.drawPoint(point.getX(), point.getY(), paint);
                        }
                    }
                }
                // Draw Bitmap over framing rectangle
                activity.viewfinderView.resultBitmap = barcode;
                // Setting resultBitmap makes ViewfinderView draw it inside the frame and switch
                // the mask to the result color.
                activity.viewfinderView.invalidate();

                // The status line shows the scanned number while the search runs.
                activity.statusView.setText(activity.getString(StringIds.barcode_capture_search, barcodeString));

                final String eanString =  barcodeString;
                // Without a network no search is started, and the dialog's OK button finishes the
                // activity.
                if (!NetworkUtil.isNetworkAvailable()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(StringIds.app_fullname));
                    builder.setMessage(activity.getString(StringIds.error_network));
                    builder.setPositiveButton(android.R.string.ok, new FinishDialogListener(activity));
                    builder.show();
                } else {
                    // The task is stored on the activity so that onBackPressed and the next
                    // successful decode can cancel it.
                    activity.searchTask = new WordSearchTask(activity);
                    activity.searchTask.execute(new String[] {eanString});
                }
            } else {
                // The one-second delay leaves the vibration and the decoded frame visible before
                // scanning resumes.
                activity.decodeHandler.sendEmptyMessageDelayed(ViewIds.zxing_restart_preview, 1000L);
            }
        } else if (message.what == ViewIds.zxing_decode_failed) {
            // We're decoding as fast as possible, so when one decode fails, start another.
            state = 1;
            // A failed frame immediately requests the next one, so decoding repeats until a frame
            // succeeds or the activity pauses.
            c.a().a(decodeThread.getHandler(), ViewIds.zxing_decode);
        }
    }
}
