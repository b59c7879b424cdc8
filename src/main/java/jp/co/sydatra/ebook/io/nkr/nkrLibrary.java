/*
 * Loads the native nkr library once, on first class initialization; preload() exists only to
 * trigger that.
 */
package jp.co.sydatra.ebook.io.nkr;

import jp.co.sydatra.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

@KeepFromObfuscation
@KeepFromShrinking
final class nkrLibrary {
	
	static {
		System.loadLibrary("nkr");
	}
	
	/**
	 * Ensures the JNI library is loaded.
	 */
	public static void preload() {
	}
	
}
