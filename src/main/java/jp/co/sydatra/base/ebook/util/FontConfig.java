/*
 * Font settings extending HBFont, defaulting to no family or file, regular style,
 * FontInstallType.DEFAULT and size 0.
 */
package jp.co.sydatra.base.ebook.util;

import jp.co.sydatra.ebook.core.common.config.HBFont;

public final class FontConfig extends HBFont {
    public String familyName = null;
    public String filePath = null;
    public boolean bold = false;
    public boolean italic = false;
    public int fontType = FontInstallType.DEFAULT;
    public int fontSize = 0;
}
