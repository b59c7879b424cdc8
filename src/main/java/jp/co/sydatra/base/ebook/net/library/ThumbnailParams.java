/*
 * Thumbnail task inputs: type and programId for store lookups, programId and syncId for sync.
 */
package jp.co.sydatra.base.ebook.net.library;

public final class ThumbnailParams {
  public int type;
  public String programId;
  public String syncId;
  final ThumbnailService service;
  public ThumbnailParams(ThumbnailService service) {
    this.service = service;
  }
}
