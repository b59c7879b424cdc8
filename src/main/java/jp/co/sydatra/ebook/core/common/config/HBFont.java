package jp.co.sydatra.ebook.core.common.config;

/**
 * A font the book is drawn with: a path in the app's assets or on disk, optionally stored
 * AES-encrypted.
 */
public class HBFont {
	private String path;
	private String familyName;
	private boolean assets;
	private boolean encrypted;

	public HBFont() {
	}

	public HBFont(HBFont font) {
		this.path = font.path;
		this.familyName = font.familyName;
		this.assets = font.assets;
		this.encrypted = font.encrypted;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public boolean isAssets() {
		return assets;
	}

	public void setAssets(boolean assets) {
		this.assets = assets;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	/**
	 * True when font names the same font file the same way.
	 */
	public boolean contentEquals(HBFont font) {
		if (font == null)
			return false;
		return assets == font.assets && encrypted == font.encrypted
				&& (path == null ? font.path == null : path.equals(font.path))
				&& (familyName == null ? font.familyName == null : familyName.equals(font.familyName));
	}
}
