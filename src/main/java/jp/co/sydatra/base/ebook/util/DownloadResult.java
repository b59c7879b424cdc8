/*
 * Outcome codes returned by Downloader's download and archive-extraction methods.
 */
package jp.co.sydatra.base.ebook.util;

public enum DownloadResult
{
  SUCCESS, ERROR_TIMEOUT, ERROR_NETWORK, ERROR_IO, ERROR_OTHER, 
  USER_CANCEL;
}
