/*
 * Makes request IDs and starts the native networking layer; initialize just forwards to the native
 * initNet.
 */
package jp.co.sydatra.base.ebook.net.util;

import java.util.UUID;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class NetUtility {
	/**
	 * Each call returns a new random UUID as a 36-character hyphenated string.
	 */
	public static String makeRequestId() {
		return UUID.randomUUID().toString();
	}

	public native void initNet();

	public void initialize() {
		initNet();
	}
}
