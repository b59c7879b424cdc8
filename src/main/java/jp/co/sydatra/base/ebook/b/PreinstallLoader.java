/*
 * Opens the prein raw resource and hands it to PreinstallParser, which fills the static contents
 * list when the closing prein tag is reached.
 */
package jp.co.sydatra.base.ebook.b;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.MiscIds;

public final class PreinstallLoader {

	/**
	 * Null until a parse reaches the closing prein tag; a missing resource leaves it unchanged.
	 */
	public static ArrayList contents;

    /**
     * 事前インストール設定をロードする。
     */
    public static void load() {
    	try {
    		Resources res = EbookApplication.getInstance().getResources();
    		InputStream is = res.openRawResource(MiscIds.prein);
    		if (is != null) {
        		PreinstallParser parser = new PreinstallParser();
        		parser.parse(is);
    		}
    	} catch (Resources.NotFoundException nfe) {}
    }
}
