package jp.co.sydatra.ebook.core.renderer;

import jp.co.sydatra.dotbookengine.engine.DotBookEnginePage;

/**
 * A reflowed page with its character count, which stays 0 until renderPage counts it.
 */
public class PageEntry {

    private final DotBookEnginePage page;

    private int characterCount;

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
}
