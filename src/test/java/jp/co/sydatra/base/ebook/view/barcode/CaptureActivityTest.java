package jp.co.sydatra.base.ebook.view.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;

import com.c.b.b.a.a.c;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.base.ebook.view.store.StoreActivityTest;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.HyBookApplication;

/**
 * Barcode capture from the program's start (the library's side menu): camera frames handed to the
 * capture screen are decoded by zxing, a book code is searched in the store and its page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private CaptureActivity activity;
    private Camera camera;

    private AppHost host;
    private Activity library;

    @After
    public void endProcess() {
        // The screen goes away as on leaving it: its pause ends the decode thread and releases the camera.
        if (activity != null) {
            activity.onPause();
        }
        HyBookApplication.setLoginRequired(false);
        StoreActivityTest.endProcessState();
    }

    @Before
    public void openCapture() {
        // The device has a back camera with autofocus.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String name : new String[] { PackageManager.FEATURE_CAMERA,
                PackageManager.FEATURE_CAMERA_AUTOFOCUS }) {
            FeatureInfo feature = new FeatureInfo();
            feature.name = name;
            shadowOf(pm).addSystemAvailableFeature(feature);
        }
        StoreServer.reset();

        // Launcher, Root, Guest, the library; its side menu's barcode reader button.
        host = new AppHost("barcode");
        library = host.guestLibrary();
        library.findViewById(ViewIds.library_bottommenu_leftmenu).performClick();
        AppHost.settle();
        View reader = library.findViewById(ViewIds.button_menu_bcreader);
        assertEquals(View.VISIBLE, reader.getVisibility());
        reader.performClick();
        activity = (CaptureActivity) host.launch(shadowOf(library).getNextStartedActivity());
        // The device reports its surface; the capture screen then opens the camera and starts
        // asking for frames.
        SurfaceView preview = (SurfaceView) activity.findViewById(ViewIds.preview_view);
        activity.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        camera = c.a().c;
        assertNotNull(camera);
    }

    @Test
    public void bookCodeIsDecodedSearchedAndItsStorePageOpens() throws Exception {
        // The store lists a book under its ISBN.
        String code = "9784061234567";
        StoreServer.Book book = new StoreServer.Book();
        book.programId = "P0100"; book.itemId = "I0100"; book.title = "Barcode Book"; book.titleKana = "barcode book " + code;
        book.author = "Ann Field"; book.publisher = "North Press"; book.genre = 1;
        StoreServer.books.add(book);

        // the texts the status line shows (the search may end, and clear it, within one idle)
        final List<String> shown = new ArrayList<String>();
        activity.statusView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
            public void afterTextChanged(Editable s) {}
        });
        hand(frameWith(code));
        assertNotNull(activity.searchTask);
        assertTrue(shown.contains(activity.getString(StringIds.barcode_capture_search, code)));
        // the status line shows the code searched for
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.contains(code)));
        assertEquals(2, activity.decodeHandler.state);
        host.shoot(activity);

        // The match opens the store on the book's page, once the search has come back.
        activity.searchTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("P0100", store.getStringExtra("programId"));
        StoreActivity page = (StoreActivity) host.launch(store);
        assertTrue(StoreActivity.historyUrls.get(0), StoreActivity.historyUrls.get(0).startsWith("https://shop.example/store/detail.php?programId=P0100&"));
    }

    @Test
    public void helpButtonShowsTheHelpScreen() {
        activity.findViewById(ViewIds.barcode_button_help).performClick();
        Activity help = host.launch(shadowOf(activity).getNextStartedActivity());
        assertEquals(BarcodeHelp.class, help.getClass());
        assertTrue(AppHost.visibleText(help).contains(help.getString(StringIds.barcode_help_isbn)));
    }

    @Test
    public void frameWithoutBarcodeIsNotFoundAndTheNextFrameIsAsked() throws Exception {
        hand(frameWith(null));
        // A frame without a code is reported not found, and the capture asks the camera again.
        assertTrue(hasFrameRequest());
        assertNull(activity.searchTask);
        assertEquals(1, activity.decodeHandler.state);
        assertFalse(activity.progressView.getVisibility() == View.VISIBLE);
    }

    /** The capture has asked the camera for a frame that has not come yet. */
    private static boolean hasFrameRequest() {
        try {
            Field f = c.a().m.getClass().getDeclaredField("handler");
            f.setAccessible(true);
            return f.get(c.a().m) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The camera hands the frame the capture asked for; the decode thread has decoded it and the
     * screen has taken its result when this returns.
     */
    private void hand(byte[] frame) {
        assertTrue(hasFrameRequest());
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(activity.decodeHandler.decodeThread.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An NV21 preview frame, blank or with the EAN-13 code drawn inside the framing rectangle. */
    private byte[] frameWith(String code) {
        Point size = c.a().b.c;
        int width = size.x;
        int height = size.y;
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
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
}
