/*
 * Mutable argument bundle that NotificationService fills and hands to its background tasks; each
 * request sets only the fields it needs.
 */
package jp.co.sydatra.base.ebook.net.app;

public final class NotificationParams
{
  public String keyword;
  public String text;
  public long fromDate;
  public long toDate;
  public int page;
  public int count;
  public int type;
  public boolean pushSound;
  public boolean pushVibrate;
  public boolean pushLight;
  public int interval;
  final NotificationService owner;
  
  public NotificationParams(NotificationService owner)
  {
    this.owner = owner;
  }
}
