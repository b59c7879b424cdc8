/*
 * Listener interface with two callbacks: onResult takes a result typed as a plain Object, and
 * onFinished takes no argument.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import java.util.EventListener;

public interface DataListener extends EventListener {
  public void onResult(Object data);
  public void onFinished();
}
