/*
 * Pairs a file list from the server with its response status and message.
 */
package jp.co.sydatra.base.ebook.net.meta;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NetFileList {
	
	/**
	 * Raw ArrayList, so the element type is whatever the caller of setFileArray put in it.
	 */
	private ArrayList fileArray;
	private int status;
	private String message;


	public ArrayList getFileArray() {
		return fileArray;
	}

	public String getMessage() {
		// An empty message plus status 900 or more falls back to the localized network-connection
		// error, which is stored for reuse.
		if( message.length() == 0 && status >= 900 ) {
			message = EbookApplication.getInstance().getString( StringIds.error_network_connection );
		}
		return message;
	}

	public int getStatus() {
		return status;
	}


	public void setFileArray(ArrayList fileArray) {
		this.fileArray = fileArray;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
