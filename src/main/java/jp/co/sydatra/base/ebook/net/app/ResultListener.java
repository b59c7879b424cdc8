/*
 * Callback interface that notification tasks use to report whether a request succeeded.
 */
package jp.co.sydatra.base.ebook.net.app;

import java.util.EventListener;

public abstract interface ResultListener
  extends EventListener
{
  public abstract void onResult(boolean successful);
  
  public abstract void onResultWithMessage(boolean successful, String message);
}
