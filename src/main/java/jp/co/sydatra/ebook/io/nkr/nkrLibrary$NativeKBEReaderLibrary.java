/*
 * Registers NativeKBEReader with native code once, when this class is first initialized. It loads
 * the library, runs the entry class registration, then passes the reader's field a and eight
 * method handles: its six native methods and both static a overloads. NativeKBEReader's static
 * initializer calls ensureLibraryLoaded, so the first use of a reader triggers all of this.
 */
package jp.co.sydatra.ebook.io.nkr;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import jp.co.sydatra.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

@KeepFromObfuscation
@KeepFromShrinking
public class nkrLibrary$NativeKBEReaderLibrary {
	
	protected nkrLibrary$NativeKBEReaderLibrary() {}
	
	static {
		nkrLibrary.preload();
		// Forces the entry class's static initializer to run, so entry registration has finished
		// before the reader's handles are passed below.
		nkrLibrary$EntryLibrary.ensureLibraryLoaded();
		try {
			// Handles are passed by position to field1 and method1 through method8, so reordering
			// these lookups would hand native code the wrong members; the two a overloads are told
			// apart only by their parameter types.
			nativeClassSetup(
				NativeKBEReader.class,
				((NativeKBEReader.class).getDeclaredField("a")),
				((NativeKBEReader.class).getDeclaredMethod("nativeInitialize", WeakReference.class, Class.class)),
				((NativeKBEReader.class).getDeclaredMethod("nativeFinalize")),
				((NativeKBEReader.class).getDeclaredMethod("nativeOpen", String.class)),
				((NativeKBEReader.class).getDeclaredMethod("nativeClose")),
				((NativeKBEReader.class).getDeclaredMethod("nativeNotifyCompletion")),
				((NativeKBEReader.class).getDeclaredMethod("nativeGetEntry", Object[].class, ByteBuffer.class)),
				((NativeKBEReader.class).getDeclaredMethod("a", WeakReference.class, NativeKBEReader$Entry.class)),
				((NativeKBEReader.class).getDeclaredMethod("a", WeakReference.class))
			);
		} catch (NoSuchFieldException e) {
			// A renamed or removed member aborts class initialization with an unchecked exception.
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
		java.lang.reflect.Method method1,
		java.lang.reflect.Method method2,
		java.lang.reflect.Method method3,
		java.lang.reflect.Method method4,
		java.lang.reflect.Method method5,
		java.lang.reflect.Method method6,
		java.lang.reflect.Method method7,
		java.lang.reflect.Method method8
	);
	
	/**
	 * Ensures the JNI library is loaded.
	 */
	public static void ensureLibraryLoaded() {
	}
	
}
