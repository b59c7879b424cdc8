/*
 * Holds the seven getSyncBookList arguments so SyncService can hand them to SyncBookListTask
 * through execute.
 */
package jp.co.sydatra.base.ebook.net.library;

public final class SyncBookParams {
  public int count;
  public boolean ascending;
  public int sortOrder;
  public int offset;
  public boolean ownedOnly;
  public String keyword;
  public boolean includeDeleted;
  final SyncService service;
  public SyncBookParams(SyncService service) {
    this.service = service;
  }
  
}
