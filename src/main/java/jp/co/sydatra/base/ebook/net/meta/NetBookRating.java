/*
 * Adds a response status and message to the inherited book review fields, so a rating result
 * carries its outcome.
 */
package jp.co.sydatra.base.ebook.net.meta;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookReview;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NetBookRating extends BookReview {

	private int status;
	private String message;


	public String getMessage() {
		// An empty message with status 900 or above becomes the localized network-connection error
		// and is kept in the field.
		if( message.length() == 0 && status >= 900 ) {
			message = EbookApplication.getInstance().getString( StringIds.error_network_connection );
		}
		return message;
	}

	public int getStatus() {
		return status;
	}


	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
