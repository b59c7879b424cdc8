/*
 * Runs barcode decoding on its own thread with a looper. The constructor builds the ZXing hint
 * table. run() prepares a looper, creates a DecodeHandler2 with the activity and those hints,
 * publishes the handler through a one-shot latch and then loops until that handler quits the
 * looper. getHandler() blocks until run() has published the handler, so the thread must be started
 * before anyone asks for it.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread
  extends Thread
{
  private final CaptureActivity activity;
  private Handler handler;
  /**
   * Counted down once in run(), right after the handler is assigned. getHandler waits on it, so no
   * caller sees the field before it is set.
   */
  private final CountDownLatch handlerLatch = new CountDownLatch(1);
  private final Hashtable hints = new Hashtable(3);

  DecodeThread(CaptureActivity paramCaptureActivity, Vector paramVector, String paramString, ResultPointCallback paramo)
  {
    this.activity = paramCaptureActivity;
    // A null or empty format list falls back to EAN-13 only, and a caller's empty vector gets
    // EAN-13 added to it. A non-empty list is used as given.
    if ((paramVector == null) || (paramVector.isEmpty()))
    {
      if (paramVector == null)
        paramVector = new Vector();
      paramVector.add(BarcodeFormat.EAN_13);
    }
    Hashtable localHashtable2 = this.hints;
    localHashtable2.put(DecodeHintType.POSSIBLE_FORMATS, paramVector);
    if (paramString != null)
    {
      Hashtable localHashtable3 = this.hints;
      localHashtable3.put(DecodeHintType.CHARACTER_SET, paramString);
    }
    Hashtable localHashtable1 = this.hints;
    // Hashtable rejects null values, so the callback must be non-null. For the same reason the
    // character set is stored only when one is given.
    localHashtable1.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, paramo);
  }

  final Handler getHandler()
  {
    try
    {
      this.handlerLatch.await();
      return this.handler;
    }
    catch (InterruptedException localInterruptedException)
    {
    }
    return this.handler;
  }

  @Override
  public final void run()
  {
    Looper.prepare();
    DecodeHandler2 localDecodeHandler2 = new DecodeHandler2(this.activity, this.hints);
    this.handler = localDecodeHandler2;
    this.handlerLatch.countDown();
    Looper.loop();
  }
}
