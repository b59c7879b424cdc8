/*
 * Collects candidate points that ZXing reports during decoding into ViewfinderView's shared
 * resultPoints list. The list is locked while a point is appended and old points are trimmed.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.List;

final class ViewfinderResultCallback
  implements ResultPointCallback
{
  private final ViewfinderView viewfinderView;

  ViewfinderResultCallback(ViewfinderView paramViewfinderView)
  {
    this.viewfinderView = paramViewfinderView;
  }

  @Override
  public final void foundPossibleResultPoint(ResultPoint paramn)
  {
    ViewfinderView localViewfinderView = this.viewfinderView;
    List localList = localViewfinderView.resultPoints;
    synchronized (localList)
    {
      localList.add(paramn);
      int i = localList.size();
      // Once the list grows past 20 entries it is cut down to its newest 10. For example, at 21
      // entries the first 11 are removed.
      if (i > 20)
        localList.subList(0, i - 10).clear();
      return;
    }
  }
}
