/*
 * Shows the barcode scanning help screen by inflating its layout; HelpButtonListener starts it
 * from the capture screen.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.app.Activity;
import android.os.Bundle;

import jp.co.sydatra.base.ebook.LayoutIds;

/**
 * 取り込みのヘルプ用アクティビティ
 */
public class BarcodeHelp extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.barcode_help);
    }
}
