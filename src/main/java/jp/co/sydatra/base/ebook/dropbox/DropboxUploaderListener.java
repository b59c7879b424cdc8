/*
 * Event methods that the service's dispatchEvent looks up by name through reflection. Renaming a
 * method or changing its parameters stops its events from arriving, and no error is raised.
 */
package jp.co.sydatra.base.ebook.dropbox;

import java.util.EventListener;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;
import proguard.annotation.KeepPublicImplementations;

@Keep
@KeepPublicClassMembers
@KeepPublicImplementations
public interface DropboxUploaderListener extends EventListener {
	public void uploading(UploadTask task, UploadEvent event);
	public void finishUpload(UploadTask task, UploadEvent event);
	public void startUpload(UploadTask task, UploadEvent event);
	public void errorUpload(UploadTask task, UploadEvent event);
}
