/*
 * Holds the result of a limit-related server call: status and message, generic int and boolean
 * results, a control string, limit and notify values, and an over flag. Every field is set and
 * read independently; only getMessage adds logic.
 */
package jp.co.sydatra.base.ebook.net.meta;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NetLimitResult {

	private int status;
	private String message;
	/**
	 * Accessors for nResult and bResult keep the lowercase prefix: getnResult, isbResult,
	 * setnResult, setbResult.
	 */
	private int nResult;
	private boolean bResult;
	private String control;
	private long limit;
	private long notify;
	private boolean over;


	public String getControl() {
		return control;
	}

	public long getLimit() {
		return limit;
	}

	public String getMessage() {
		// Substitutes the localized network-connection error for an empty message when status is
		// 900 or above, and keeps it.
		if( message.length() == 0 && status >= 900 ) {
			message = EbookApplication.getInstance().getString( StringIds.error_network_connection );
		}
		return message;
	}

	public long getNotify() {
		return notify;
	}

	public int getStatus() {
		return status;
	}

	public int getnResult() {
		return nResult;
	}

	public boolean isOver() {
		return over;
	}

	public boolean isbResult() {
		return bResult;
	}


	public void setControl(String control) {
		this.control = control;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNotify(long notify) {
		this.notify = notify;
	}

	public void setOver(boolean over) {
		this.over = over;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setbResult(boolean bResult) {
		this.bResult = bResult;
	}

	public void setnResult(int nResult) {
		this.nResult = nResult;
	}

}
