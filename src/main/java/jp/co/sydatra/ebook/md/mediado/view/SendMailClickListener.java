/*
 * Reads the typed address on click and starts the mail request, with register choosing
 * registration or reminder.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.view.View;

final class SendMailClickListener
  implements View.OnClickListener
{
  final SendMailActivity activity;
  final boolean register;
  
  SendMailClickListener(SendMailActivity activity, boolean register)
  {
    this.activity = activity;
    this.register = register;
  }
  
  public final void onClick(View v)
  {
    // Falls back to an empty address when the field is null, so requestMail never receives null.
    String mail = "";
    if (this.activity.mailAddress != null) {
      mail = this.activity.mailAddress.getText().toString();
    }
    this.activity.requestMail(mail, this.register);
  }
}
