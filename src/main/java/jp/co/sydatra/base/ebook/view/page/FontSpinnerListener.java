/*
 * Reacts to a font chosen in the text menu spinner. Asset fonts, and fonts counted as present, are
 * saved as the font index, and the viewer reapplies its layout. A missing font instead rolls the
 * spinner back to the saved index and opens a download confirm dialog, and nothing is saved.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.FontConfig;
import jp.co.sydatra.base.ebook.util.FontInstallType;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.SimpleSpinner;

final class FontSpinnerListener implements AdapterView.OnItemSelectedListener {
		final TextMenuPanel owner;
		final SimpleSpinner spinner;
		
		FontSpinnerListener(TextMenuPanel owner, SimpleSpinner spinner) {
			this.owner = owner;
			this.spinner = spinner;
		}

		@Override
		public void onItemSelected(AdapterView parent, View view,
				int position, long id) {
			// The spinner position is used directly as an index into AppConfig.fonts, so the two
			// orders must match.
			FontConfig fontConfig = (FontConfig) AppConfig.fonts.get(position);
			if (!fontConfig.isAssets()) {
				boolean downloaded = false;
				if (fontConfig == null) {
				} else if (fontConfig.fontType == FontInstallType.WEB || fontConfig.fontType == FontInstallType.LOCAL_FILE) {
					// WEB and LOCAL_FILE fonts count as present only if the file exists under the
					// fonts directory picked by the italic flag. Every other install type counts
					// as present.
					final File dir = StoragePaths.getFontsDir(fontConfig.italic);
					File file = new File(dir, fontConfig.getPath());
					downloaded = file.isFile();
				} else {
					downloaded = true;
				}
				
				if (!downloaded) {
					// The bound check keeps a stored index beyond the spinner's items from being
					// selected.
					if (PrefsStore.getFontIndex() < spinner.getCount()) {
						// 選択を保存済みのフォントに戻す
						spinner.setSelection(PrefsStore.getFontIndex());
					}

					// ダウンロード確認ダイアログ
					Bundle args = new Bundle();
					args.putInt("titleId", StringIds.viewer_download_font_title);
					args.putInt("messageId", StringIds.viewer_font_download_confirm);
					new CommonDialogFragment().showWithType(owner.fragment.getFragmentManager(), 
							1001, 
							args, new FontDownloadCallback(this, fontConfig));

					return;
				}
			}

			PrefsStore.setIntPreference("page_fontindex", AppConfig.fonts.indexOf(fontConfig));

			owner.fragment.getViewerActivity().applyLayoutType();
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
			// 何もしない
		}
	}
