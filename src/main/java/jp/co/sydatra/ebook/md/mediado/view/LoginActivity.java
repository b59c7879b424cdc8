/*
 * Screen that offers two login destinations; each button opens an external URL from NetConfig in
 * another app through ACTION_VIEW. It also holds a callback that reports device unregistration in
 * dialogs.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.view.MachineSelectCallback;
import jp.co.sydatra.ebook.md.mediado.R;

/**
 * ログイン先を選択する画面
 */
public class LoginActivity extends Activity {

    /**
     * An UnregisterCallback bound to this activity, so its dialogs appear on this screen.
     */
    private final MachineSelectCallback unregisterCallback = new UnregisterCallback(this);

    /**
     * このアクティビティが開始すると最初に呼び出されるコールバック
     * @see android.app.Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// タブレット以外は縦画面のみとする
		if (!DeviceType.isTablet()) {
			// Phones are locked to portrait, and tablets keep any orientation.
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		}
        setContentView(R.layout.login);
        // Each listener keeps this activity as the context for starting the view intent.
        findViewById(R.id.button_from_ebookstore).setOnClickListener(new LoginUrlClickListener(this));
        findViewById(R.id.button_from_googleplay).setOnClickListener(new LoginUrl2ClickListener(this));
    }
}
