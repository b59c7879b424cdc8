/*
 * Handles the OK button of the success dialog by asking the application to finish its activities,
 * closing the screens rather than only the dialog.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.content.DialogInterface;

import jp.co.sydatra.ebook.md.mediado.HyBookApplication;

final class ResultOkListener
  implements DialogInterface.OnClickListener
{
  final ResultRunnable runnable;
  
  ResultOkListener(ResultRunnable runnable)
  {
    this.runnable = runnable;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    HyBookApplication.getInstance().finishActivities();
  }
}
