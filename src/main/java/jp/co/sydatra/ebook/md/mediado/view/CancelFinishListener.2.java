package jp.co.sydatra.ebook.md.mediado.view;

import android.content.DialogInterface;

import jp.co.sydatra.ebook.md.mediado.HyBookApplication;

final class CancelFinishListener
  implements DialogInterface.OnCancelListener
{
  final ResultRunnable runnable;
  
  CancelFinishListener(ResultRunnable runnable)
  {
    this.runnable = runnable;
  }
  
  /**
   * Cancelling the success dialog with back finishes activities just as OK does.
   */
  public final void onCancel(DialogInterface dialog)
  {
    HyBookApplication.getInstance().finishActivities();
  }
}
