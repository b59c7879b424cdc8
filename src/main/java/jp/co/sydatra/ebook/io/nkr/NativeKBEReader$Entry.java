package jp.co.sydatra.ebook.io.nkr;

/**
 * One entry of a KBE archive, made by the native reader while it parses; a holds its native
 * handle.
 */
public class NativeKBEReader$Entry {

	long a;
	private final String name;
	private final int size;

	static {
		nkrLibrary$EntryLibrary.ensureLibraryLoaded();
	}

	NativeKBEReader$Entry(String name, int size) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	@Override
	protected void finalize() {
		nativeFinalize();
	}

	final native void nativeFinalize();
}
