/*
 * Home screen that every launch path passes through. Each onResume runs checkStartup, which checks
 * storage and hands off to the database migration or preinstall tasks. It then acts once on the
 * launch intent's flags. On later resumes it opens the library when a login succeeded or saved
 * credentials exist, and otherwise shows the login and guest buttons. The boolean fields carry
 * state between onResume, onActivityResult and onNewIntent, and openLibraryOrImport chooses
 * between the library and an import dialog. Login runs through LoginManager with RootFlowCallback.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.BookRegistrar2;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.ImportDialog;
import jp.co.sydatra.base.ebook.util.LoginListener;
import jp.co.sydatra.base.ebook.util.LoginManager;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.HostActivity;
import jp.co.sydatra.base.ebook.view.ReceiverFragment;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.ebook.md.mediado.HyBookApplication;
import jp.co.sydatra.ebook.md.mediado.R;
import jp.co.sydatra.ebook.md.mediado.migration.DatabaseMigration;

/**
 * すべての Activity の起点となる Activity
 */
public class RootActivity extends ReceiverFragment {

    /**
     * Static, so a request made through requestExit lasts until a checkStartup handles a fresh
     * intent that carries none of the three login flags. The request is then cleared and the
     * activity finishes.
     */
    private static boolean exitRequested = false;

    boolean importRequested = false;
    private boolean loginRequested = false;
    /**
     * Set by onActivityResult when LoginActivity returns RESULT_OK. onActivityResult runs before
     * onResume, so the next checkStartup sees it and clears it.
     */
    private boolean loginResultOk = false;
    /**
     * False until the launch intent's flags have been processed once; onNewIntent resets it so
     * that a new intent is handled.
     */
    private boolean intentHandled = false;
    /**
     * Once the library has opened, this activity does not offer the import dialog again.
     */
    private boolean libraryLaunched = false;
    /**
     * The intent whose flags checkStartup reads; it is set in onCreate and replaced in
     * onNewIntent.
     */
    private Intent launchIntent;

    private final LoginListener callback = new RootFlowCallback(this);

    /**
     * アプリ固有のモーダルダイアログを表示する関数
     * @param message メッセージ
     */
    final void showMessage(String message) {
        // Modal dialog whose OK button only closes it.
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.app_fullname))
        .setMessage(message)
        .setPositiveButton( R.string.ok, null )
        .create()
        .show();
    }

    private void startAuth(final String assertionCode, final String targetProgramId) {
        // A null program id means a plain login; flag_download passes the id to fetch.
        new LoginManager(this, callback).login(assertionCode, targetProgramId);
    }

    /**
     * 終了を要求します。次回のアクティビティ復帰時に終了されます。
     */
    public static void requestExit() {
        exitRequested = true;
    }

    static void initializeApp() {
        // A BookRegistrar2 instance is built before the static registerAllBooks call.
        new BookRegistrar2();
        BookRegistrar2.registerAllBooks();
    }

    /**
     * ストレージチェック、マイグレーションチェック、
     * 起動時プリインストールチェック、動作の分岐を行います。
     */
    final void checkStartup() {
        // 外部ストレージのチェック
    	boolean enable = false;
        // A read-only mount is accepted as well as a writable one. Any other state stops startup
        // at the storage message.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			enable = true;
        }

        // ストレージ
    	if(!enable) {

            // 外部ストレージが利用できない場合
            HostActivity.showStorageUnavailable(this);

    	} else {
            // データベースのマイグレーション/作成
    		DatabaseMigration migrator = new DatabaseMigration();
            if (migrator.needsMigration()) {
                // Startup stops here while the migration task runs; the remaining checks wait for
                // a later call, such as the next onResume.
                new DatabaseUpdateTask(this).execute();
                return;
            }

            // プリインストールのチェック
            NativeMethod4Common nativeMethod = new NativeMethod4Common();
            // A bookshelf revision of 0 starts PreinstallTask, and startup stops here.
            boolean needPreINS = (nativeMethod.getBookShelfRevision(null) == 0);
            if (needPreINS) {
                new PreinstallTask(this).execute();
                return;
            }

            // ログインチェック
           	if (intentHandled) {
                if (loginResultOk) {
                    loginResultOk = false;
                    loginRequested = true;
                    importRequested = false;
                    openLibraryOrImport();
                } else {

                    // 保存済みのログイン情報があればライブラリへ
                   	final HashMap loginInfo = PrefsStore.getLoginCredentials();
                    final String id = (String)loginInfo.get("loginId");
                    final String password = (String)loginInfo.get("password");

                	// Both the id and the password must be non-empty; otherwise the login and
                	// guest buttons are shown.
                	if (!(id == null || id.length() == 0 ||
                			password == null || password.length() == 0)) {
                        loginRequested = true;
                        openLibraryOrImport();
                    } else {
                        findViewById(R.id.layout_buttons).setVisibility(View.VISIBLE);
                    }
                }
            	
            // インテントが未処理の場合の処理  
            } else {
                // Marked first, so the fallback checkStartup at the end of this chain takes the
                // branch above instead of recursing again.
                intentHandled = true;

                // インテントの処理
                Intent intent = launchIntent;
                // Flags are tested in a fixed order, and only the first match acts;
                // loginfalse_status defaults to 0. An intent with no known flag, such as one
                // carrying flag_newrelease, falls through to a second checkStartup.
                if (intent.getBooleanExtra("flag_login_false", false)) {
                     showMessage(getString(R.string.oem_login_false) + " " + intent.getIntExtra("loginfalse_status",0));
                    
                // ログイン画面を開くフラグが指定された場合
                } else if (intent.getBooleanExtra("flag_loginactivity", false)) {
                    openLogin();
                } else if (intent.getBooleanExtra("flag_login", false)) {
                	// ログインフロー実行
                	startAuth(launchIntent.getStringExtra("assertion_code"), null);
                	return;
                } else if (exitRequested) {
                    // 終了要求の場合
                    exitRequested = false;
                    finish();
                } else if (intent.getBooleanExtra("flag_sample", false)) {
                	// 立ち読み用
                	String itemId = intent.getStringExtra("program_id");
                	// The same extras LauncherActivity sends when it opens SampleActivity itself:
                	// the URL under URI and the id under itemId.
                	String url = intent.getStringExtra("program_url");
                    Intent sampleIntent = new Intent(this, SampleActivity.class);
                    sampleIntent.putExtra("URI", url);
                    sampleIntent.putExtra("itemId", itemId);
                    startActivity(sampleIntent);
                } else if (intent.getBooleanExtra("flag_download", false)) {
                	// 暗号化投入の場合
                	final String programId = launchIntent.getStringExtra("program_id");
                	// ログインフロー実行
                	startAuth(launchIntent.getStringExtra("assertion_code"), programId);
                	return;

                } else {
                	// フラグがない場合は起動チェックをやり直す
                	checkStartup();
                }
            }

    	}
    }

    /**
     * ライブラリを開くか、インポートを行うか
     * 設定値 library_auto_import とライブラリ起動済みかで決定します。
     */
    final void openLibraryOrImport() {
        // The library opens directly when import is disabled, the library_auto_import preference
        // is off, or the library was already launched. Otherwise the import dialog appears, and
        // its callback opens the library on finish or cancel.
        if (!AppConfig.importEnabled || !PrefsStore.getBooleanPreference("library_auto_import", false) || libraryLaunched) {
            openLibrary();
        } else {
            final ImportDialog dialog = new ImportDialog(this);
            dialog.callback = new LibraryImportCallback(this);
            dialog.showImportDialog(true);
        }
    }

    final void openLibrary() {
        // Set before starting, so later calls skip the import dialog.
        libraryLaunched = true;
        startActivity(new Intent(RootActivity.this, LibraryActivity.class));
    }

    /**
	 * ログイン画面（TOPログインボタンから）を開く
	 */
	final void openLogin() {
        final Intent intent = new Intent(this, LoginActivity.class);
        // Request code 1001 is the one onActivityResult checks.
        startActivityForResult(intent, 1001);
	}

	/**
     *  ログイン画面からの応答を受け取る
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results, including a cancel, leave loginResultOk false, so the
        // next checkStartup falls back to saved credentials.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                loginResultOk = true;
                return;
            }
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // タブレット以外は縦画面のみとする
        if (!DeviceType.isTablet()) {
             setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }


        // The login and guest buttons live in layout_buttons, which checkStartup makes visible
        // only when there are no saved credentials.
        setContentView(R.layout.activity_root);
        findViewById(R.id.button_login).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.button_guest).setOnClickListener(new GuestClickListener(this));

        launchIntent = getIntent();
        // Paired with setLoginRequired(false) in onDestroy.
        HyBookApplication.setLoginRequired(true);
        
        // A positive NetConfig.direction turns the login button text red.
        if (NetConfig.direction > 0) {
            final TextView txtView = (TextView)findViewById(R.id.button_login);
	        txtView.setTextColor(Color.RED);
        }

    }

    /**
     * このアクティビティが破棄されるとき呼び出されるコールバック
     * @see android.app.Activity
     */
	@Override
    public void onDestroy() {
        super.onDestroy();

        HyBookApplication.setLoginRequired(false);
    }

    /**
     * このアクティビティがすでに起動中に新しいインテントが
     * 到着した時に呼び出されるコールバックです。
     * @see android.app.Activity
     */
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Flags are reset so that the onResume that follows handles the new intent from the start.
        // getIntent() is not updated, so checkStartup reads launchIntent.
        launchIntent = intent;
        intentHandled = false;
        loginResultOk = false;
        loginRequested = false;
        importRequested = false;
     }

    /**
	 * このアクティビティでのライフサイクルにおける
	 * onRestart()処理のイベントハンドラ。
	 * @see android.app.Activity
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

    /**
     * このアクティビティが表示される直前に呼び出されるコールバック
     * @see android.app.Activity
     */
	@Override
    public void onResume() {
		super.onResume();

        // Every return to this screen, including back from the library or the login screen,
        // repeats all the startup checks.
        checkStartup();
    }
}
