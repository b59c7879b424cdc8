/*
 * Holds one control record as plain fields, each written by a setter and read back unchanged by
 * its getter, with no validation, defaults or derived values. The Keep and KeepPublicClassMembers
 * annotations tell ProGuard to keep the class and its public members under their own names, so
 * code that fills or reads this bean by name still finds them after shrinking.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class AppControl {

	/**
	 * notBefore and notAfter are plain longs. Nothing here checks that one comes before the other,
	 * and both read 0 until set.
	 */
	private long notBefore;
	private long notAfter;
	private int type;
	private String id;
	/**
	 * The version bounds are kept as strings, so any ordering or comparison of appMinVer against
	 * appMaxVer is left to the caller.
	 */
	private String appMinVer;
	private String appMaxVer;
	private String os;
	private String osMinVer;
	private String osMaxVer;
	private String message;
	/**
	 * param1 to param4 are free-form strings with no meaning assigned in this class, and they stay
	 * null until set.
	 */
	private String param1;
	private String param2;
	private String param3;
	private String param4;

	public String getAppMaxVer() {
		return appMaxVer;
	}

	public String getAppMinVer() {
		return appMinVer;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public long getNotAfter() {
		return notAfter;
	}

	public long getNotBefore() {
		return notBefore;
	}

	public String getOs() {
		return os;
	}

	public String getOsMaxVer() {
		return osMaxVer;
	}

	public String getOsMinVer() {
		return osMinVer;
	}

	public String getParam1() {
		return param1;
	}

	public String getParam2() {
		return param2;
	}

	public String getParam3() {
		return param3;
	}

	public String getParam4() {
		return param4;
	}

	public int getType() {
		return type;
	}

	public void setAppMaxVer(String appMaxVer) {
		this.appMaxVer = appMaxVer;
	}

	public void setAppMinVer(String appMinVer) {
		this.appMinVer = appMinVer;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNotAfter(long notAfter) {
		this.notAfter = notAfter;
	}

	public void setNotBefore(long notBefore) {
		this.notBefore = notBefore;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsMaxVer(String osMaxVer) {
		this.osMaxVer = osMaxVer;
	}

	public void setOsMinVer(String osMinVer) {
		this.osMinVer = osMinVer;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	public void setParam4(String param4) {
		this.param4 = param4;
	}

	public void setType(int type) {
		this.type = type;
	}
}
