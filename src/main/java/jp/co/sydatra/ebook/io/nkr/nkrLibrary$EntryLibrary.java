/*
 * Loads the nkr library, then hands native code reflective handles to the entry class's field a
 * and its nativeFinalize method, once, when this class is first initialized.
 */
package jp.co.sydatra.ebook.io.nkr;

import jp.co.sydatra.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

@KeepFromObfuscation
@KeepFromShrinking
public class nkrLibrary$EntryLibrary {
	
	protected nkrLibrary$EntryLibrary() {}
	
	static {
		// preload() has an empty body; calling it only forces nkrLibrary's static initializer, so
		// the library is loaded before the native nativeClassSetup is invoked.
		nkrLibrary.preload();
		try {
			nativeClassSetup(
				NativeKBEReader$Entry.class,
				((NativeKBEReader$Entry.class).getDeclaredField("a")),
				((NativeKBEReader$Entry.class).getDeclaredMethod("nativeFinalize"))
			);
		} catch (NoSuchFieldException e) {
			// Without these members native code cannot bind to the entry class, so class
			// initialization fails with an unchecked exception.
			throw new RuntimeException(e);
		} catch (NoSuchMethodException  e) {
			throw new RuntimeException(e);
		}
	}
	
	@KeepFromObfuscation
	@KeepFromShrinking
	private static final native void nativeClassSetup(
		Class clazz,
		java.lang.reflect.Field field1,
		java.lang.reflect.Method method1
	);
	
	/**
	 * Ensures the JNI library is loaded.
	 */
	public static void ensureLibraryLoaded() {
	}
	
}
