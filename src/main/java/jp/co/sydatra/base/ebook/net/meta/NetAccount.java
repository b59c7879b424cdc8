/*
 * Holds one account response from the server: status, message, member ID and password.
 */
package jp.co.sydatra.base.ebook.net.meta;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NetAccount {
	
	private int status;
	private String message;
	private String memberId;
	private String password;


	public String getMemberId() {
		return memberId;
	}

	public String getMessage() {
		// Replaces an empty message with the localized network-connection error when status is 900
		// or above, and stores it so later calls skip the lookup; status 950 with "" yields that
		// text, while status 200 with "" stays empty.
		if( message.length() == 0 && status >= 900 ) {
			message = EbookApplication.getInstance().getString( StringIds.error_network_connection );
		}
		return message;
	}

	public String getPassword() {
		return password;
	}

	public int getStatus() {
		return status;
	}


	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
