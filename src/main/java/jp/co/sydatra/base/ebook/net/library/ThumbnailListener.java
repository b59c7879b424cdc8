/*
 * Callback for asynchronous thumbnail URL lookups: one method per store or sync lookup.
 */
package jp.co.sydatra.base.ebook.net.library;

import java.util.EventListener;

public interface ThumbnailListener extends EventListener {

  public void onStoreThumbnailUrl(String url);
  public void onSyncThumbnailUrl(String url);
}
