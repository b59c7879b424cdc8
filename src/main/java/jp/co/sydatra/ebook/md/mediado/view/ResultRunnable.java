/*
 * Shows the outcome of a mail request on the handler's thread, then dismisses the request's
 * progress dialog whichever way it went.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.ebook.md.mediado.R;

final class ResultRunnable
  implements Runnable
{
  final MailRequestRunnable request;
  final NetResult result;
  final int messageId;
  
  public final void run()
  {
    if (this.result.isbResult())
    {
      // -1 is Activity.RESULT_OK, reported to the caller only on success.
      this.request.activity.setResult(-1);
      new AlertDialog.Builder(this.request.activity).setTitle(this.request.activity.getString(R.string.app_name)).setMessage(this.messageId).setOnCancelListener(new CancelFinishListener(this)).setPositiveButton(R.string.ok, new ResultOkListener(this)).show();
    }
    else
    {
      // On failure the result's own message is shown with a plain OK button, leaving
      // SendMailActivity open.
      new AlertDialog.Builder(this.request.activity).setTitle(R.string.error).setMessage(this.result.getMessage()).setPositiveButton(R.string.ok, null).show();
    }
    this.request.dialog.dismiss();
  }
  
  ResultRunnable(MailRequestRunnable request, NetResult result, int messageId)
  {
    this.request = request;
    this.result = result;
    this.messageId = messageId;
  }
}
