/*
 * Builds FontSource objects from HBFont settings, locates a fallback system font and creates
 * sources for two bundled raw fonts. findDefaultFont tries three system paths in order and returns
 * the first that exists as a regular file, using the path as family name, or null when none does.
 * The key and IV getters return a new array on each call and feed the decrypting sources.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.annotation.SuppressLint;

import java.io.File;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.R;
import jp.co.sydatra.ebook.core.common.config.HBFont;

@SuppressLint("DefaultLocale")
public class FontDefaults {

	private static final String[] fontPaths = new String[] { "/system/fonts/DroidSansJapanese.ttf", "/system/fonts/DroidSansFallback.ttf", "/system/fonts/NotoSansJP-Regular.otf" };

	public static HBFont findDefaultFont() {
		for (String path : fontPaths) {
			File file = new File(path);
			if (file.isFile()) {
				HBFont font = new HBFont();
				font.setFamilyName(path);
				font.setAssets(false);
				font.setPath(path);
				return font;
			}
		}
		return null;
	}

	public static FontSource createFontSource(HBFont font) {
		// isAssets alone selects between app assets, opened through the application context, and a
		// plain file path.
		if (font.isAssets()) {
			return new AssetFontSource(CoreUtils.getAppContext(), font.getPath(), font.getFamilyName(), font.isEncrypted());
		} else {
			return new FileFontSource(font.getPath(), font.getFamilyName(), font.isEncrypted());
		}
	}

	public static FontSource createGaijiSource() {
		return new ResourceFontSource(CoreUtils.getAppContext(), R.raw.hbcore_yumincho_external, "ICGaiji");
	}

	public static FontSource createHanazonoSource() {
		return new ResourceFontSource(CoreUtils.getAppContext(), R.raw.hbcore_hanazono_external, "Hanazono");
	}

	static final byte[] getAesKey() {
		return new byte[32];
	}

	static final byte[] getAesIv() {
		return new byte[] { -3, 82, 47, -43, 1, 21, -87, -81, -125, 122, 10, -117, 115, -85, 28, 106 };
	}
}
