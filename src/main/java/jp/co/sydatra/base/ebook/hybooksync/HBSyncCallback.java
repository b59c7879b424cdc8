/*
 * Callbacks for the sync process. They supply the database path, the credentials and the stored
 * revision for each sync type, report progress and results, and ask for book downloads, thumbnail
 * work and copies of preinstalled content. SyncService implements every method. The ProGuard Keep
 * annotations stop the interface and its public method names from being removed or renamed.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public interface HBSyncCallback {
    public String getDBPath();
	/**
	 * Revisions are stored per sync type, so each type keeps its own last revision.
	 */
	public int getLatestSyncRevision(int syncType);
	public void setLatestSyncRevision(int syncType, int revision);
    public String getAssertionId();
    public void onSyncStart(int syncType);
    public void onSyncBook(int processedBook);
    public void onSyncProcess(int syncType, int level);
    public void onSyncAnnotation(int processedAnnotation);
    public void onSyncReadingInfo(int errorCode, int bookIds[]);
    public void onSyncShelf(int errorCode, int bookShelfIds[], int smartBookShelfIds[]);
    public void onSyncCompleted(int result, int errorCode);
    public void startDownload(int downloadType, String[] urls, int bookId, boolean isTrial, String contentId);
    public void startThumbnailDownload(int bookId, String imageUrl);
    public void startThumbnailUpload(int bookId, String thumbnailUrl);
    public void copyPreinContent(String contentId);
    public String getMemberId();
    public String getPassword();
    public String makeTemplateThumbnail(int bookId, String path, String ext);
}
