/*
 * ComicRenderer fills the comic fields from index records and duplicates double-size records
 * through the copy constructor; the other constructor wraps a DotBookEnginePage and leaves the
 * comic fields at their defaults.
 */
package jp.co.sydatra.ebook.core.renderer;

import jp.co.sydatra.dotbookengine.engine.DotBookEnginePage;

/**
 * A page of a book: a comic page (image, mask, size, spread) or a reflowed dot-book page with its
 * character count, which stays 0 until renderPage counts it.
 */
public final class PageEntry {

    private DotBookEnginePage page;

    private int characterCount;

	private Episode episode;

	/**
	 * Page kind from the record's first field, stored through setHidden; 1 marks a double-size
	 * page.
	 */
	private int kind;
	/**
	 * 1 starts a spread and 2 continues one; ComicRenderer forces 1 on double-size pages.
	 */
	private int spreadMode;
	private String imageFile;
	private int width;
	private int height;
	private String maskFile;
	private int priority;

	/**
	 * Package-private so ComicRenderer.hasLayerSet reads it directly; values above 0x5c mean the
	 * page has a link mask.
	 */
	int spreadFlag;

	public PageEntry() {}

    public PageEntry(DotBookEnginePage page) {
        this.page = page;
        this.characterCount = 0;
    }

    public DotBookEnginePage getPage() {
        return page;
    }

    public void setCharacterCount(int characterCount) {
        this.characterCount = characterCount;
    }

    public int getCharacterCount() {
        return characterCount;
    }

	/**
	 * Copies the comic fields only; the engine page and character count keep their defaults, and
	 * ComicRenderer then sets the copy's spread mode to continuation.
	 */
	public PageEntry(PageEntry pageEntry) {
		episode = pageEntry.getEpisode();
		imageFile = pageEntry.getImageFile();
		width = pageEntry.getWidth();
		height = pageEntry.getHeight();
		maskFile = pageEntry.getMaskFile();
		priority = pageEntry.getPriority();
		spreadFlag = pageEntry.getSpreadFlag();
		kind = pageEntry.getKind();
		spreadMode = pageEntry.getSpreadMode();
	}

	public final Episode getEpisode() {
		return episode;
	}

	public final void setImageFile(String i) {
		imageFile = i;
	}

	public final void setEpisode(Episode e) {
		episode = e;
	}

	public final void setWidth(int w) {
		width = w;
	}

	public final String getImageFile() {
		return imageFile;
	}
	public final void setMaskFile(String m) {
		maskFile = m;
	}

	public final void setHeight(int h) {
		height = h;
	}

	public final int getWidth() {
		return width;
	}

	public final void setPriority(int p) {
		priority = p;
	}

	public final int getHeight() {
		return height;
	}

	public final void setSpreadFlag(int f) {
		spreadFlag = f;
	}

	public final String getMaskFile() {
		return maskFile;
	}

	public final void setHidden(int h) {
		kind = h;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setSpread(int s) {
		spreadMode = s;
	}

	public final int getSpreadFlag() {
		return spreadFlag;
	}

	public final int getKind() {
		return kind;
	}

	public final int getSpreadMode() {
		return spreadMode;
	}
}
