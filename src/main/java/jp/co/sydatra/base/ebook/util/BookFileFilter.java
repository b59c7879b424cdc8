/*
 * Accepts visible non-directory files whose names end, in any case, in .book, .epub, .hbc, .zbf,
 * .pdf or .zip and for which the viewer's isFileExist returns false.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.File;
import java.io.FileFilter;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;

final class BookFileFilter implements FileFilter {
	final ImportDialog owner;
	final NativeMethod4Viewer viewer;

	BookFileFilter(ImportDialog owner, NativeMethod4Viewer viewer){
		this.owner = owner;
		this.viewer = viewer;
	}

	public final boolean accept(File file) {
		if(!(file.isDirectory() || file.isHidden()) && file.getName().matches("(?i).+\\.(BOOK|EPUB|HBC|ZBF|PDF|ZIP)$")){
			if(!this.viewer.isFileExist(file.getAbsolutePath(), null)){
				return true;
			}
		}
		return false;
	}
}
