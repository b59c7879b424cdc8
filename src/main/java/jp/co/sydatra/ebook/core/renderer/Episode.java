/*
 * Holds one episode's header from the CTD (index, name, file name) and, after the index file is
 * parsed, its span in the flattened page list: pageStart and pageEnd are inclusive absolute page
 * indices, while lastIndex holds the record count, which falls short of the span when the episode
 * has double-size pages.
 */
package jp.co.sydatra.ebook.core.renderer;

public final class Episode {
	private String name;
	private String fileName;
	// IT
	private int pageStart; // absolute page indices
	private int pageEnd;
	private int lastIndex;
	private int frameCount;
	private int flags;
	private int index;

	public final String getName() {
		return name;
	}

	public final void setIndex(int i) {
		index = i;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(String f) {
		fileName = f;
	}

	public final void setPageStart(int i) {
		pageStart = i;
	}

	public final void setPageEnd(int i) {
		pageEnd = i;
	}

	public final void setLastIndex(int i) {
		lastIndex = i;
	}

	public final void setFrameCount(int i) {
		frameCount = i;
	}
	
	public final void setFlags(int i) {
		flags = i;
	}
}
