package jp.co.sydatra.ebook.io.nkr;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Archive reader backed by the native nkr library.
 */
public class NativeKBEReader {
	
	/**
	 * Insertion-ordered, so getEntries lists names in the order the native callbacks delivered
	 * them. A repeated name replaces the stored entry but keeps its first position. All access is
	 * under this object's lock.
	 */
	private final LinkedHashMap entries = new LinkedHashMap();
	private boolean parseCompleted = false;
	
	int a;

	static {
		// Touching the library class runs its static initializer, which loads the native library
		// and registers this class's members before any native method can run.
		nkrLibrary$NativeKBEReaderLibrary.ensureLibraryLoaded();
	}

	public NativeKBEReader() {
		// The native side only gets a weak reference, so it does not keep this reader reachable
		// and finalize can still run.
		this.nativeInitialize(new WeakReference<NativeKBEReader>(this), NativeKBEReader$Entry.class);
	}
	
	/**
	 * Opens an archive file
	 * @param path
	 */
	public void open(String path) {
		nativeOpen(path);
	}
	
	/**
	 * Closes an opened archive file
	 */
	public void close() {
		nativeClose();
	}
	
	/**
	 * Gets a list of entry names
	 * @return List of entry names
	 */
	public List getEntries() {
		synchronized (this) {
			// Copies the names under the lock so callers can iterate while native callbacks keep
			// adding entries.
			List names = new ArrayList(entries.size());
			for (String name : (Set<String>) entries.keySet()) {
				names.add(name);
			}
			return names;
		}
	}
	
	public boolean isParseCompleted() {
		synchronized (this) {
			return parseCompleted;
		}
	}
	
	/**
	 * Gets a content of the entry which is specified by its name
	 * @param entryName
	 * @return ByteBuffer of the contents of the entry
	 */
	public ByteBuffer getEntry(String entryName, byte[] sessionKey, byte[] fileKey) {
		synchronized (this) {
			ByteBuffer buffer = null;
			NativeKBEReader$Entry entry = (NativeKBEReader$Entry) entries.get(entryName);
			if (entry != null) {
				// The direct buffer is sized from the entry, and native code fills it. An unknown
				// name returns null without a native call.
				buffer = ByteBuffer.allocateDirect(entry.getSize());
				nativeGetEntry(new Object[] {entry, sessionKey, fileKey}, buffer);
			}
			return buffer;
		}
	}
	
	/**
	 * Forwards a completion notification to the native reader
	 */
	public void notifyCompletion() {
		nativeNotifyCompletion();
	}
	
	// Called from native code when parsing has completed
	static void a(WeakReference kbereader) {
		// The reader may already have been collected, in which case the callback is dropped.
		NativeKBEReader reader = (NativeKBEReader)kbereader.get();
		if (reader == null)
			return;
		synchronized (reader) {
			reader.parseCompleted = true;
		}
	}
	
	// Called from native code for each parsed entry
	static void a(WeakReference kbereader, NativeKBEReader$Entry entry) {
		NativeKBEReader reader = (NativeKBEReader)kbereader.get();
		if (reader == null)
			return;
		synchronized (reader) {
			reader.entries.put(entry.getName(), entry);
		}
	}

	/**
	 * Finalize
	 */
	@Override
	public void finalize() {
		// Native state is released only when the collector finalizes this object.
		nativeFinalize();
	}
	
	//Native methods --
	final native void nativeClose();
	final native void nativeFinalize();
	final native void nativeGetEntry(Object[] object, ByteBuffer ar);
	final native void nativeInitialize(WeakReference kbereader, Class entryClass);
	final native void nativeNotifyCompletion();
	final native void nativeOpen(String path);
	//--Native methods
}
