/*
 * Runs the barcode scan screen: it opens the camera once the preview surface exists, then hands
 * control to a DecodeHandler, whose messages drive scanning, the result display and the book
 * search. The surfaceCreated and onResume paths both lead to initCamera, and hasSurface keeps the
 * camera from being set up twice for one surface. Several fields are package-private because
 * DecodeHandler, WordSearchTask and the listeners read and change this activity's views, handler
 * and search task directly. onPause tears down in a fixed order: mark the handler finished, stop
 * the preview, stop and join the decode thread, then release the camera.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.c.b.b.a.a.b;
import com.c.b.b.a.a.c;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;

/**
 * バーコード読み取り用アクティビティ
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    /** ログ用タグ. */
    private static final String TAG = CaptureActivity.class.getSimpleName();

    /** 表示対象のメタデータ種別. */
    private static final Set SUPPORTED_FORMATS;

    static {
        // Built once when the class loads; the set is sized for five entries and receives four
        // metadata types.
        SUPPORTED_FORMATS = new HashSet(5);
        SUPPORTED_FORMATS.add(ResultMetadataType.ISSUE_NUMBER);
        SUPPORTED_FORMATS.add(ResultMetadataType.SUGGESTED_PRICE);
        SUPPORTED_FORMATS.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
        SUPPORTED_FORMATS.add(ResultMetadataType.POSSIBLE_COUNTRY);
    }

    /** カメラマネージャ. */
    private c cameraManager;
    /** デコード用ハンドラ. */
    DecodeHandler decodeHandler;
    /** プレビュー画面. */
    ViewfinderView viewfinderView;
    /** ステータスビュー. */
    TextView statusView;
    /** マスクビュー. */
    View maskView;
    /** ワード検索プログレスビュー. */
    View progressView;
    /** サーフェイスビュー初期化フラグ. */
    private boolean hasSurface;
    /** デコード.フォーマット. */
    private Vector decodeFormats;
    /** デコード.文字セット. */
    private String characterSet;
    /** 「電子書籍のみ」チェックビュー. */
    CheckBox ebookOnlyCheck;
    /** 「電子書籍のみ」切り替え処理リスナー. */
    View.OnClickListener ebookOnlyListener;
    /** ワード検索タスク. */
    WordSearchTask searchTask;
    /** 該当なしビュー. */
    View notMatchedView;

    /** 表示回転状態を表す値。カメラ表示角度の算出に使う */
    public static int displayOrientation = 0;

    /**
     * コンストラクタ
     */
    public CaptureActivity() {
        // The listener is built once per activity instance, and every onResume attaches this same
        // instance to the checkbox.
        ebookOnlyListener = new EbookOnlyToggleListener(this);
    }

    /**
     * カメラエラー時に表示するダイアログを表示する
     */
    private void showCameraError() {
        // Both the OK button and cancelling the dialog finish the activity, so a camera failure
        // never leaves the user on a scan screen without a preview.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.app_fullname));
        builder.setMessage(getString(StringIds.barcode_camera_error));
        builder.setPositiveButton(android.R.string.ok, new FinishOkListener(this));
        builder.setOnCancelListener(new FinishCancelListener(this));
        builder.show();
    }

    /**
     * 線を引く
     * @param canvas 描画キャンバス
     * @param paint 描画Paint
     * @param a 開始点
     * @param b 終了点
     */
    static void drawLine(final Canvas canvas, final Paint paint, final ResultPoint a, final ResultPoint b) {
        // Used by DecodeHandler to mark the found barcode on its result bitmap.
        canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
    }

    /**
     * カメラを初期化する.
     * @param surfaceHolder サーフェイスホルダー
     */
    private void initCamera(final SurfaceHolder surfaceHolder) {
        // Opening or configuring the camera can fail with an IOException or a RuntimeException
        // (Camera.open throws one when the camera is unavailable), and both lead to the same error
        // dialog.
        try {
            final c manager = c.a();
            Camera camera = manager.c;
            // A camera already held in manager.c is reused, and a new one is opened only when none
            // is held; a null from Camera.open is turned into an IOException so it takes the
            // error-dialog path.
            if (camera == null) {
                camera = Camera.open();
                if (camera == null) {
                    throw new IOException();
                }
                manager.c = camera;
            }
            // The preview display is attached before the preview is started, which happens later
            // in the DecodeHandler constructor.
            camera.setPreviewDisplay(surfaceHolder);
            // The flag in manager.h limits this configuration block to the first initCamera call
            // on this manager; later calls skip straight to the steps after it.
            if (!manager.h) {
                manager.h = true;
                final b configManager = manager.b;
                Camera.Parameters parameters = camera.getParameters();
                Display display = ((WindowManager) configManager.a.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                // 画面解像度は横長として扱う
                if (width >= height) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                configManager.b = new Point(height, width);
                new StringBuilder("Screen resolution: ").append(configManager.b);
                configManager.c = b.a(parameters, configManager.b);
                new StringBuilder("Camera resolution: ").append(configManager.c);
                // A manual frame size from k and l is applied only when both are positive; it is
                // clamped to the screen and centred, e.g. 600x300 on a (1280, 720) screen gives
                // left (1280-600)/2=340 and top (720-300)/2=210, so d is (340, 210, 940, 510) and
                // e, with the axes swapped, is (210, 340, 810, 640).
                if (manager.k > 0 && manager.l > 0) {
                    int frameWidth = manager.k;
                    int frameHeight = manager.l;
                    if (manager.h) {
                        Point screenResolution = manager.b.b;
                        if (frameWidth > screenResolution.x) {
                            frameWidth = screenResolution.x;
                        }
                        if (frameHeight > screenResolution.y) {
                            frameHeight = screenResolution.y;
                        }
                        int leftOffset = (screenResolution.x - frameWidth) / 2;
                        int topOffset = (screenResolution.y - frameHeight) / 2;
                        manager.d = new Rect(leftOffset, topOffset, leftOffset + frameWidth, topOffset + frameHeight);
                        manager.e = new Rect(topOffset, leftOffset, frameWidth + topOffset, frameHeight + leftOffset);
                        new StringBuilder("Calculated manual framing rect: ").append(manager.d);
                        new StringBuilder("Calculated manual framing rect: ").append(manager.e);
                        // f and g are cleared so they are computed again from the new rectangles;
                        // ViewfinderView rebuilds f on its next draw when it is null.
                        manager.f = null;
                        manager.g = null;
                    } else {
                        manager.k = frameWidth;
                        manager.l = frameHeight;
                    }
                    // k and l are reset so the manual size is applied only once.
                    manager.k = 0;
                    manager.l = 0;
                }
            }
            manager.b.a(camera);
            // The "preferences_reverse_image" preference, false when unset, is read again on every
            // initCamera call, after the one-time configuration.
            manager.j = PreferenceManager.getDefaultSharedPreferences(manager.a).getBoolean("preferences_reverse_image", false);
            // A handler is created only when none exists; onPause sets it to null, so each resume
            // builds a new handler with a new decode thread. The restart message moves the new
            // handler from state 2 to state 1, which starts decoding.
            if (decodeHandler == null) {
                decodeHandler = new DecodeHandler(this, decodeFormats, characterSet);
                decodeHandler.sendEmptyMessage(ViewIds.zxing_restart_preview);
            }
        } catch (IOException ioe) {
            showCameraError();
        } catch (RuntimeException e) {
            showCameraError();
        }
    }

    @Override
    public void onBackPressed() {
        // While the progress view is showing, a scan has succeeded and a search may be running;
        // Back then cancels the search and resumes scanning instead of leaving. cancel(false) lets
        // doInBackground finish, but AsyncTask then skips onPostExecute. If no handler exists,
        // Back does nothing in this state.
        if (progressView.getVisibility() == View.VISIBLE) {
            if (decodeHandler != null) {
                if (searchTask != null) {
                    searchTask.cancel(false);
                    searchTask = null;
                }
                decodeHandler.sendEmptyMessage(ViewIds.zxing_restart_preview);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        Window window = getWindow();
        // Keeps the screen on for as long as this window shows, so the display does not sleep
        // during a scan.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(LayoutIds.barcode_capture);

        // The new c is built on the application context and passed to the static c.a(...); the
        // rest of this package reaches the manager through c.a().
        cameraManager = new c(getApplication());
        c.a(cameraManager);
        viewfinderView = (ViewfinderView) findViewById(ViewIds.viewfinder_view);
        statusView = (TextView) findViewById(ViewIds.barcode_status_text);

        maskView = findViewById(ViewIds.barcode_mask);
        progressView = findViewById(ViewIds.barcode_search_progress);
        notMatchedView = findViewById(ViewIds.barcode_didnotmatch);

        // Cleared so that the first initCamera call creates a handler and the first surfaceCreated
        // call is not skipped.
        decodeHandler = null;
        hasSurface = false;

        // The progress view starts hidden; onBackPressed uses its visibility to decide whether
        // Back cancels a search or leaves.
        progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (decodeHandler != null) {
            final DecodeHandler handler = decodeHandler;
            // 終了状態にする
            handler.state = 3;
            final c manager = c.a();
            // The preview is stopped only while it is marked running in manager.i; the preview
            // callback is cleared first unless manager.o is set.
            if (manager.c != null && manager.i) {
                if (!manager.o) {
                    manager.c.setPreviewCallback(null);
                }
                manager.c.stopPreview();
                manager.m.a(null, 0);
                manager.n.a(null, 0);
                manager.i = false;
            }
            // The decode thread is told to quit, and join waits for it to end, so it is no longer
            // running when the camera is released below.
            Message.obtain(handler.decodeThread.getHandler(), ViewIds.zxing_quit).sendToTarget();
            try {
                handler.decodeThread.join();
            } catch (java.lang.InterruptedException e) {
            }
            // Results the decode thread posted before it ended are dropped, so no success or
            // failure message reaches a handler that is being discarded.
            handler.removeMessages(ViewIds.zxing_decode_succeeded);
            handler.removeMessages(ViewIds.zxing_decode_failed);
            decodeHandler = null;
        }
        // カメラを解放する
        final c manager = c.a();
        // Releasing the camera also clears the cached rectangles d, e, f and g, so they are worked
        // out again for the next camera session.
        if (manager.c != null) {
            manager.c.release();
            manager.c = null;
            manager.d = null;
            manager.e = null;
            manager.f = null;
            manager.g = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(ViewIds.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // カメラ表示角度の補正
        {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            final c manager = c.a();
            // The current display size is stored in manager.p and manager.q on every resume,
            // because rotation can change it.
            manager.p = display.getWidth();
            manager.q = display.getHeight();

            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            // Turns the Surface rotation constant into degrees; any other value leaves 0.
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // For camera id 0: a back camera with orientation 90 at rotation 0 gives
            // (90-0+360)%360=90; a front camera with orientation 270 at rotation 0 gives 270, then
            // (360-270)%360=90 to undo the mirroring. DecodeHandler applies the value when it
            // starts the preview.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                displayOrientation = (info.orientation + degrees) % 360;
                displayOrientation = (360 - displayOrientation) % 360;  // compensate the mirror
            } else {  // back-facing
                displayOrientation = (info.orientation - degrees + 360) % 360;
            }
        }

        viewfinderView.setCameraManager(c.a());

        // Only EAN-13 is decoded. DecodeHandler receives decodeFormats when initCamera creates it;
        // when the surface already exists, that call runs earlier in this method, so it gets the
        // vector from the previous resume.
        decodeFormats = new Vector(1);
        decodeFormats.add(BarcodeFormat.EAN_13);

        ebookOnlyCheck = (CheckBox) findViewById(ViewIds.barcode_ebook_check);
        final LockedSharedPreferences prefs = EbookApplication.getPreferences(this);
        // The "store_ebookonly" preference defaults to true and is written back by
        // EbookOnlyToggleListener on each click.
        ebookOnlyCheck.setChecked(prefs.getBoolean("store_ebookonly", true));
        ebookOnlyCheck.setOnClickListener(ebookOnlyListener);
        // Each getPreferences call is paired with unlock, here and in EbookOnlyToggleListener.
        prefs.unlock();

        View helpButtonView = findViewById(ViewIds.barcode_button_help);
        helpButtonView.setOnClickListener(new HelpButtonListener(this));
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Surface callbacks can arrive after onResume has already initialised the camera on an
        // existing surface; the flag stops a second initCamera call.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // With the flag cleared, the next onResume registers the callback and waits for
        // surfaceCreated instead of using a surface that is gone.
        hasSurface = false;
    }
}
