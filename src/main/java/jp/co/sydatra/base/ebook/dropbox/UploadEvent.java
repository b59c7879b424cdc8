package jp.co.sydatra.base.ebook.dropbox;

import java.util.EventObject;

/**
 * Holds only the event source, the upload service; the task travels beside it.
 */
public final class UploadEvent extends EventObject {
	public UploadEvent(Object source) {
		super(source);
	}
}
