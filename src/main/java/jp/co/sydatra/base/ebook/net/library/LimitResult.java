/*
 * Limit-check result copied from NetLimitResult: the over flag plus limit and notify values.
 */
package jp.co.sydatra.base.ebook.net.library;

public final class LimitResult {
  // over == true で制限超過 false は制限内
  public boolean over;
  public long limit;
  public long notify;
  final SyncService service;
  public LimitResult(SyncService service) {
    this.service = service;
  }
  
}
