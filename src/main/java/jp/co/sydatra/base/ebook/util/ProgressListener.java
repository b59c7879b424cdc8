/*
 * Callback taking bytes done and the expected total; Downloader.download calls it before and
 * during the transfer.
 */
package jp.co.sydatra.base.ebook.util;

public abstract interface ProgressListener
{
  public abstract void onProgress(long currentBytes, long totalBytes);
}
