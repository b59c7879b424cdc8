/*
 * Lookup tables that map enum ordinals to small case numbers: FileFormat HYC, EPUB and OMF become
 * 1, 2 and 3, and DownloadStatus RUNNING and WAIT become 1 and 2. Each array is sized to its
 * enum's constant count, so any other ordinal reads 0. Each assignment catches NoSuchFieldError,
 * so a constant that is absent at run time leaves its slot at 0 instead of failing class
 * initialisation.
 */
package jp.co.sydatra.base.ebook.view.library.shelf;

import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.FileFormat;

/**
 * 列挙型のordinalからswitch文の分岐番号への対応表
 */
public final class SwitchMaps {
	static final int[] $SwitchMap$jp$co$infocity$base$ebook$hybookdb$FileFormat = new int[FileFormat.values().length];
	public static final int[] $SwitchMap$jp$co$infocity$base$ebook$hybookdb$DownloadStatus;

	static {
		try {
			$SwitchMap$jp$co$infocity$base$ebook$hybookdb$FileFormat[FileFormat.FILE_FORMAT_HYC.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$jp$co$infocity$base$ebook$hybookdb$FileFormat[FileFormat.FILE_FORMAT_EPUB.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$jp$co$infocity$base$ebook$hybookdb$FileFormat[FileFormat.FILE_FORMAT_OMF.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$jp$co$infocity$base$ebook$hybookdb$DownloadStatus = new int[DownloadStatus.values().length];
		try {
			$SwitchMap$jp$co$infocity$base$ebook$hybookdb$DownloadStatus[DownloadStatus.DL_STATUS_RUNNING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$jp$co$infocity$base$ebook$hybookdb$DownloadStatus[DownloadStatus.DL_STATUS_WAIT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
