/*
 * Runs on the decode thread's looper and turns camera preview frames into barcode results for
 * CaptureActivity. A zxing_decode message carries the frame bytes in obj, with width in arg1 and
 * height in arg2. The handler converts the frame to an ARGB bitmap, crops and rotates it, and runs
 * ZXing's MultiFormatReader over a hybrid-binarized image. An accepted result goes back to the
 * activity's decodeHandler as zxing_decode_succeeded, with the bitmap attached; a missing or
 * rejected result sends zxing_decode_failed. A zxing_quit message clears the running flag and
 * stops the looper, and every message after that is ignored.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.c.b.b.a.a_2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Map;

import jp.co.sydatra.base.ebook.ViewIds;

final class DecodeHandler2
extends Handler
{
    private static final String TAG = DecodeHandler2.class.getSimpleName();
    /**
     * Set to false once, on zxing_quit; after that handleMessage drops every message, including
     * decode requests still in the queue.
     */
    private boolean running = true;
    /**
     * One reader is reused for every frame, and it is reset after each attempt so no state carries
     * over from one frame to the next.
     */
    private final MultiFormatReader reader;
    /**
     * Hint table built by DecodeThread; it is handed to the reader again before each decode.
     */
    private final Hashtable hints;
    private final CaptureActivity activity;

    DecodeHandler2(CaptureActivity paramCaptureActivity, Hashtable paramHashtable)
    {
        MultiFormatReader localh = new MultiFormatReader();
        this.reader = localh;
        this.reader.setHints(paramHashtable);
        this.hints = paramHashtable;
        this.activity = paramCaptureActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        if (this.running)
        {
            if (paramMessage.what == ViewIds.zxing_decode)
            {
                // The bytes must hold width*height luma values followed by a chroma plane with one
                // interleaved byte pair for every two columns of every two rows, because the loop
                // below reads them in that layout.
                byte[] arrayOfByte1 = (byte[])paramMessage.obj;
                int m = paramMessage.arg1;
                int n = paramMessage.arg2;
                // Start time for the elapsed-milliseconds figure built after a successful decode.
                long l1 = System.currentTimeMillis();
                int[] arrayOfInt = new int[m * n];
                // Stays null unless decoding succeeds; the acceptance check after the try relies
                // on that.
                Result locall1 = null;
                Bitmap localBitmap = null;
                try
                {
                    localBitmap = Bitmap.createBitmap(m, n, Bitmap.Config.ARGB_8888);
                    // Convert the YUV (NV21) preview frame into ARGB pixels
                    int i1 = m * n;
                    int i2 = 0;
                    int i3 = 0;
                    while (i2 < n)
                    {
                        // Each pair of luma rows shares one chroma row, so row i2 reads its chroma
                        // starting width*(i2/2) bytes past the luma plane. For example, with a
                        // 640x480 frame, rows 4 and 5 both start at 307200 + 1280.
                        int i4 = m * (i2 >> 1) + i1;
                        int i5 = 0;
                        int i6 = 0;
                        for (int i7 = 0; i7 < m; i7++)
                        {
                            // Luma is read as unsigned, lowered by 16 and clamped at 0.
                            int i8 = (0xFF & arrayOfByte1[i3]) + -16;
                            if (i8 < 0)
                                i8 = 0;
                            // A new chroma pair is read only on even columns, so each pair serves
                            // two neighbouring pixels. Both bytes are read as unsigned and centred
                            // by subtracting 128.
                            if ((i7 & 0x1) == 0)
                            {
                                int i15 = i4 + 1;
                                i5 = (0xFF & arrayOfByte1[i4]) + -128;
                                i4 = i15 + 1;
                                i6 = (0xFF & arrayOfByte1[i15]) + -128;
                            }
                            // The channels are computed in fixed point. Each result is clamped to
                            // 0..262143 (18 bits), so shifting it right by 10 leaves a value in
                            // 0..255.
                            int i9 = i8 * 1192;
                            int i10 = i9 + 1634 * i5;
                            int i11 = i9 - 833 * i5 - 400 * i6;
                            int i12 = i9 + 2066 * i6;
                            if (i10 < 0)
                                i10 = 0;
                            else if (i10 > 262143)
                                i10 = 262143;
                            if (i11 < 0)
                                i11 = 0;
                            else if (i11 > 262143)
                                i11 = 262143;
                            if (i12 < 0)
                                i12 = 0;
                            else if (i12 > 262143)
                                i12 = 262143;
                            int i13 = i3 + 1;
                            // Packs opaque alpha with i10 in bits 16-23 (via <<6), i11 in bits
                            // 8-15 (via >>2) and i12 in bits 0-7 (via >>10). For example, a
                            // clamped 262143 in each channel gives 255 in each byte.
                            int i14 = -16777216 | i12 >> 10 & 0xFF | i10 << 6 & 0xFF0000 | 0xFF00 & i11 >> 2;
                            arrayOfInt[i3] = i14;
                            i3 = i13;
                        }
                        i2++;
                    }
                    // The stride equals the width, so the int array is laid out row after row with
                    // no padding.
                    localBitmap.setPixels(arrayOfInt, 0, m, 0, 0, m, n);
                    // Crop to the framing rectangle and rotate to the display orientation
                    Rect localRect = com.c.b.b.a.a.c.a().d();
                    localBitmap = Bitmap.createBitmap(localBitmap, localRect.top, localRect.left, localRect.bottom - localRect.top, localRect.right - localRect.left);
                    // Rotation is done only when the static displayOrientation is nonzero. The
                    // rotated copy covers the whole cropped bitmap and is filtered.
                    if (CaptureActivity.displayOrientation != 0)
                    {
                        Matrix localMatrix = new Matrix();
                        localMatrix.postRotate(CaptureActivity.displayOrientation);
                        localBitmap = Bitmap.createBitmap(localBitmap, 0, 0, localRect.bottom - localRect.top, localRect.right - localRect.left, localMatrix, true);
                    }
                    locall1 = null;
                    a_2 locala_2 = new a_2(localBitmap);
                    // HybridBinarizer thresholds the source into black and white before the reader
                    // sees it.
                    BinaryBitmap localc_2 = new BinaryBitmap(new HybridBinarizer(locala_2));
                    MultiFormatReader localh_21 = this.reader;
                    try
                    {
                        // The reader's configured hints are applied before decoding, and reset()
                        // runs afterwards even if decoding throws.
                        localh_21.setHints((Map)this.hints);
                        // decodeWithState keeps the hints set on the previous line instead of
                        // loading hints of its own.
                        locall1 = localh_21.decodeWithState(localc_2);
                    }
                    catch (NotFoundException localk)
                    {
                        // A NotFoundException from the reader means this frame has no result. Any other exception
                        // reaches the outer catch with locall1 still null.
                        locall1 = null;
                    }
                    finally
                    {
                        // Runs whether decoding succeeded, found nothing or threw, so the next
                        // frame starts from a clean reader.
                        localh_21.reset();
                    }
                }
                catch (Exception localException)
                {
                    new StringBuilder("decode Exception:").append(localException.getMessage());
                }
                // Only EAN-13 codes with a book prefix (978/979) are accepted
                if ((locall1 != null) && (locall1.getBarcodeFormat() == BarcodeFormat.EAN_13) && ((locall1.getText().startsWith("978")) || (locall1.getText().startsWith("979"))))
                {
                    long l2 = System.currentTimeMillis();
                    new StringBuilder("Found barcode in ").append(l2 - l1).append(" ms");
                    CaptureActivity localCaptureActivity = this.activity;
                    // The Result itself travels as obj, and the cropped and rotated bitmap travels
                    // in the data bundle under "barcode_bitmap".
                    Message localMessage = Message.obtain(localCaptureActivity.decodeHandler, ViewIds.zxing_decode_succeeded, locall1);
                    Bundle localBundle = new Bundle();
                    localBundle.putParcelable("barcode_bitmap", localBitmap);
                    localMessage.setData(localBundle);
                    localMessage.sendToTarget();
                    // Returning here stops the failure message below from also being sent for this
                    // frame.
                    return;
                }
                CaptureActivity localCaptureActivity = this.activity;
                // Reached for a null result, a caught exception, a format other than EAN-13 or a
                // text without the 978/979 prefix, so a decode that yields nothing usable still
                // gets a reply.
                Message.obtain(localCaptureActivity.decodeHandler, ViewIds.zxing_decode_failed).sendToTarget();
            }
            else if (paramMessage.what == ViewIds.zxing_quit)
            {
                this.running = false;
                // Looper.myLooper() is the looper of the thread that created this handler, so
                // quitting it makes Looper.loop() in DecodeThread.run return.
                Looper.myLooper().quit();
            }
        }
    }
}
