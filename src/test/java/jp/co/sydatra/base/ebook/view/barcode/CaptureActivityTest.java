package jp.co.sydatra.base.ebook.view.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.c.b.b.a.a.c;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * Barcode capture: camera frames handed to the capture screen are decoded by zxing, and a book
 * code starts the store word search.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private CaptureActivity activity;
    private Camera camera;

    @Before
    public void openCapture() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        activity = controller.get();
        // The device reports its surface; the capture screen then opens the camera and starts
        // asking for frames.
        SurfaceView preview = (SurfaceView) activity.findViewById(ViewIds.preview_view);
        activity.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        camera = c.a().c;
        assertNotNull(camera);
    }

    @Test
    public void bookCodeIsDecodedAndSearched() throws Exception {
        String code = "9784061234567";
        // the texts the status line shows (the search may end, and clear it, within one idle)
        final java.util.List<String> shown = new java.util.ArrayList<String>();
        activity.statusView.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            public void afterTextChanged(android.text.Editable s) {}
        });
        hand(frameWith(code));
        waitFor(() -> shown.contains(activity.getString(StringIds.barcode_capture_search, code)));
        assertEquals(2, activity.decodeHandler.state);
    }

    @Test
    public void frameWithoutBarcodeIsNotFoundAndTheNextFrameIsAsked() throws Exception {
        hand(frameWith(null));
        // A frame without a code is reported not found, and the capture asks the camera again.
        waitFor(CaptureActivityTest::hasFrameRequest);
        assertNull(activity.searchTask);
        assertEquals(1, activity.decodeHandler.state);
        assertFalse(activity.progressView.getVisibility() == View.VISIBLE);
    }

    /** The capture has asked the camera for a frame that has not come yet. */
    private static boolean hasFrameRequest() {
        try {
            java.lang.reflect.Field f = c.a().m.getClass().getDeclaredField("handler");
            f.setAccessible(true);
            return f.get(c.a().m) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void hand(byte[] frame) {
        assertTrue(hasFrameRequest());
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** An NV21 preview frame, blank or with the EAN-13 code drawn inside the framing rectangle. */
    private byte[] frameWith(String code) {
        android.graphics.Point size = c.a().b.c;
        int width = size.x;
        int height = size.y;
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        if (code != null) {
            // The capture crops x from the rectangle's top and y from its left.
            Rect r = c.a().d();
            int cropX = r.top;
            int cropY = r.left;
            int cropW = r.bottom - r.top;
            int cropH = r.right - r.left;
            BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, cropW * 3 / 4, cropH / 2);
            int left = cropX + (cropW - bars.getWidth()) / 2;
            int top = cropY + (cropH - bars.getHeight()) / 2;
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) {
                        frame[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
