/*
 * Sends either a member registration request or a reminder for the given mail address, with
 * register choosing which. It then hands the NetResult and the matching completion message to a
 * ResultRunnable posted on the handler. The network call happens on whatever thread calls run;
 * only the display of the result moves to the handler's thread.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.ProgressDialog;
import android.os.Handler;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.store.MemberService;
import jp.co.sydatra.ebook.md.mediado.R;

final class MailRequestRunnable
  implements Runnable
{
  final SendMailActivity activity;
  final boolean register;
  final String mailAddress;
  final Handler handler;
  /**
   * Passed through untouched; ResultRunnable dismisses it once the result is shown.
   */
  final ProgressDialog dialog;
  
  public final void run()
  {
    NetResult res = null;
    int messageId = 0;
    if (this.register)
    {
      res = new MemberService().registerRequest(this.mailAddress);
      messageId = R.string.preference_register_request_complete;
    }
    else
    {
      res = new MemberService().remind(this.mailAddress);
      messageId = R.string.preference_reminder_complete;
    }
    this.handler.post(new ResultRunnable(this, res, messageId));
  }
  
  MailRequestRunnable(SendMailActivity activity, boolean register, String mailAddress, Handler handler, ProgressDialog dialog)
  {
    this.activity = activity;
    this.register = register;
    this.mailAddress = mailAddress;
    this.handler = handler;
    this.dialog = dialog;
  }
}
