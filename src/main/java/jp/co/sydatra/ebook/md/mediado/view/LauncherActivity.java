package jp.co.sydatra.ebook.md.mediado.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.LoginListener;
import jp.co.sydatra.base.ebook.util.LoginManager;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydatra.ebook.md.mediado.HyBookApplication;
import jp.co.sydatra.ebook.md.mediado.R;

/**
 * アプリの起点となる Activity
 */
public class LauncherActivity extends Activity {
	String filePath;
	
	/**
	 * One listener shared by every LoginManager this activity creates; it finishes this activity
	 * on each login outcome.
	 */
	private final LoginListener callback = new LauncherFlowCallback(this);
	/**
	 * The most recent LoginManager, replaced on each startSession call.
	 */
	private LoginManager importer;

    /**
     * クエリの部分を解析し、Mapに入れて返す
     * @param query 処理対象となる文字列
     * @return クエリの連想配列
     */
    private static Map parseQuery(String query) {

    	// Stays null when the string has no '?' or nothing follows it, so callers must check for
    	// null.
    	Map retMap = null;

    	// Only the text after the first '?' is parsed, and a further '?' cuts it short: for
    	// x?a=1?b=2 only a=1 is read.
    	String[] arryStr = query.split("\\?");
    	String key="";
    	String param="";
    	if(arryStr != null && arryStr.length > 1){
    		arryStr = arryStr[1].split("&");
    		for (int i = 0; i < arryStr.length; i++) {
    			key="";
    			param="";
    			String str = arryStr[i];
    			String[] paramtmp = str.split("=");
    			// 'abc' maps 'default' to 'abc', 'abc=' maps 'abc' to an empty string, and 'a=b'
    			// maps 'a' to 'b'. A pair with two '=' such as 'a=b=c' stores an empty key with an
    			// empty value.
    			if (paramtmp != null && paramtmp.length==1 && !str.endsWith("=")) {
    				key="default";
    				param=paramtmp[0];
    			} else if (paramtmp!=null && paramtmp.length==1 && str.endsWith("=")){
    				key=paramtmp[0];
    				param="";
    			} else if (paramtmp != null && paramtmp.length == 2) {
    				key=paramtmp[0];
    				param=paramtmp[1];
   				}
    	    	if(retMap == null){
    	    		retMap = new HashMap();
    	    	}
        		// Values are not URL-decoded, and a repeated key keeps its last value.
        		retMap.put(key,param);
    		}
    	}
    	return retMap;
    }

    /**
     * URL のパス要素として使えるよう文字列をエンコードする
     * @param segment パス要素
     * @return エンコード済みのパス要素
     */
    private static String encodePathSegment(String segment) {
        // '.' and '..' would act as relative path steps in the download URL, so they, and null,
        // become an empty segment.
        if (segment == null || ".".equals(segment) || "..".equals(segment)) {
            return "";
        }
        // Uri.encode percent-escapes everything except letters, digits and -_.!~*'(), including
        // '/'. So 'a/b c' becomes 'a%2Fb%20c' and cannot add path levels.
        return Uri.encode(segment);
    }

    /**
     * 入力された URI を解析し、必要な画面を表示します。
     * 事前にダウンロードしてあるコンテンツ以外のコンテンツを表示する要求の場合は
     * HTTPダウンロードを行います。
     */
    private void handleIntent() {
    	
        setContentView(R.layout.activity_root);

        // ボタンを非表示にする
        findViewById(R.id.layout_buttons).setVisibility(View.INVISIBLE);

        final Intent intent = getIntent();

        // Only VIEW intents carry a URI here; any other intent goes to the new-release check or
        // straight home.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri uri = intent.getData();
            
            // hybookmd スキームで呼ばれた場合
            if (uri.getScheme().equals("hybookmd")) {
                if (uri.getHost().equals("login")) {

                	// assertionCodeを取り出し、ログインする
                	Map map = parseQuery(uri.toString());
                	// With no query, map is null and nothing is routed, so this activity stays
                	// open.
                	if (null != map) {
                		String assertionCode = (String) map.get("assertionCode");
                     	routeToScreen("flag_login", null, null, assertionCode);
                	}

                } else if (uri.getHost().equals("download")) {

                	// URI構造： hybookmd://download/(プログラムID)?title=(タイトル値)&assertionCode=*****
                    List<String> paths = uri.getPathSegments();
                    String itemId = "";
                    if (paths.size() == 1) {
                        itemId = paths.get(0);
                    }

                	// assertionCodeを取り出す
                	String assertionCode = ""; //認証コード
                	Map map = parseQuery(uri.toString());
                	if (null != map) {
                		// An absent key yields null here, replacing the empty default.
                		assertionCode = (String) map.get("assertionCode");
                        // タイトル（未使用）
                		map.get("title");
                	}
                 	// The item id is escaped before it is appended to the download URL built on
                 	// NetConfig.downloadHost.
                 	routeToScreen("flag_download", itemId,
                 			"http://" + NetConfig.downloadHost + "/book/dl/ext/0000007s/00000007/download/" + encodePathSegment(itemId), assertionCode);

                } else if (uri.getHost().equals("sample")) {

                	// 立ち読み用
                	// URI構造： hybookmd://sample/(プログラムID)/(拡張子)?assertionId=*****
                    String url = uri.toString();
                    // Dropping the query first keeps it out of the id and the extension below.
                    if (url.indexOf("?") != -1) {
                    	url = url.substring(0, (url.indexOf("?")));
                    }

                    String itemId = url.substring(url.indexOf(uri.getHost()) + uri.getHost().length() + 1);
                    
                	String extension = itemId.substring(itemId.indexOf("/") + 1);
                    itemId = itemId.substring(0, itemId.indexOf("/"));
                    // The omf1 extension is requested as epub, so the example's URL ends in
                    // 123.epub.
                    if (extension.equals("omf1")) {
                    	extension = "epub";
                    }

                	// assertionIdを取り出す
                	String assertionid = ""; //認証コード
                	Map map = parseQuery(uri.toString());
                	if (null != map) {
                		assertionid = (String) map.get("assertionId");
                	}
                 	// Id and extension are escaped separately, so the '.' between them stays
                 	// literal.
                 	routeToScreen("flag_sample", itemId,
                 			"http://" + NetConfig.downloadHost + "/book/dl/ext/0000007s/00000007/download/" + encodePathSegment(itemId) + "." + encodePathSegment(extension), assertionid);

                } else if (uri.getHost().equals("blank")) {

                	// 何もせずホームに戻るだけのモード
                	goHome();
                }
            } else {

            	// ローカルファイルオープンの場合
            	// VIEWが選択された場合で、ファイルの入力場所がローカル環境の場合本棚追加とする
            	if (AppConfig.externalImportEnabled) {
	                String path = intent.getDataString();
	                if (path.startsWith("file://")) {
	                    StringBuilder extReg = new StringBuilder("(?i).+\\.(");
	                    final int defLen = extReg.length();
	
	                    // 対応する拡張子 (大文字小文字区別しない）
	                    if (AppConfig.zbfEnabled) extReg.append("ZBF");     
	                    if (AppConfig.bookEnabled) { if (extReg.length() > defLen) { extReg.append("|"); } extReg.append("BOOK"); }
	                    if (AppConfig.hbcEnabled) { if (extReg.length() > defLen) { extReg.append("|"); } extReg.append("HBC"); }
	                    if (AppConfig.zipEnabled) { if (extReg.length() > defLen) { extReg.append("|"); } extReg.append("ZIP"); }
	                    if (AppConfig.pdfEnabled) { if (extReg.length() > defLen) { extReg.append("|"); } extReg.append("PDF"); }
	                    if (AppConfig.epubNativeEnabled|AppConfig.epubZipEnabled|AppConfig.epubBookEnabled) { if (extReg.length() > defLen) { extReg.append("|"); } extReg.append("EPUB"); }
	                    extReg.append(")$");
	
	                    // A path that does not match gets the error toast, which also routes home.
	                    if (!path.matches(extReg.toString())) {
	                    	showErrorToast( R.string.addcontents_error_notsupported);
	                    	return;
		                } else {
		                    // URLデコードし、追加済みのファイルか確認する
		                	try {
		                		// Decoding turns escapes such as %20, and '+' signs, into
		                		// characters before the path is used on disk.
		                		path = URLDecoder.decode(path, "utf-8");
		                		int endPos = path.lastIndexOf("/");

		                		NativeMethod4Viewer nativeMethod4Viewer = new NativeMethod4Viewer();
			                	if(!nativeMethod4Viewer.isFileExist(path.substring(7), null)) {
			                		// 取り込みを行う
			                		endPos = path.lastIndexOf("/");
			                		filePath = path.substring(7);
				                    // ImportTask gets the local path, the last path element as the
				                    // file name and three empty strings, and calls goHome itself
				                    // when done. Returning here keeps this activity open in the
				                    // meantime.
				                    new ImportTask(this).execute(filePath, path.substring(endPos + 1), "", "", "");
				                    return;
			                	} else {
			                		// 既に取り込み済み
			                		filePath = null;
			                    	showErrorToast( R.string.addcontents_error_alreadyadded);
			                    	return;
			                	}
		                	} catch (UnsupportedEncodingException ex) {
		                    	showErrorToast( R.string.addcontents_error_unknown);
		                    	return;
		                	}
		                }
		            } else {
		            	showErrorToast( R.string.addcontents_error_notsupported);
		            	return;
		            }
            	}
            	// ホーム画面へ  
            	goHome();
            }
        } else if(intent.getBooleanExtra("newrelease", false)) {
            // 新刊通知の場合
            routeToScreen("flag_newrelease", null, null, null);
        } else {
            // それ以外の場合（アイコンをクリックなど）
            goHome();
        }
    }

    /**
     * トーストを表示しホームに戻る
     * @param resId エラーメッセージリソースID
     */
    private void showErrorToast(int resId) {
        // Every error path ends here, so routing still goes home after a failure.
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    	goHome();
    }
    
    /**
     * ログインが必要な機能を呼び出す場合、このメソッドを
     * 呼び出します。
     * @param m_assertionCode 認証コード
     * @param targetBookId 取得予約対象の商品ID
     */
    private void startSession(String m_assertionCode, String targetBookId) {

    	// Each call makes a fresh LoginManager that reuses the shared callback; the target book id
    	// is null for a plain login.
    	importer = new LoginManager(this, callback);
    	importer.login(m_assertionCode, targetBookId);        	
    	
    }

    /** 
     * handleIntent()から呼び出される画面遷移処理。
     * 入力されたフラグに応じて適切な画面遷移を行います。
     * 更にここでログイン不要の画面への分岐も行います。
     * @param downloadFlag 画面遷移の種類を示すフラグ名
     * @param fileName 対象のプログラムID
     * @param url HTTPダウンロードが必要な場合の、URL
     * @param m_assertionCode 認証コード
     */
    private void routeToScreen(String downloadFlag, String fileName, String url, String m_assertionCode) {
		// When bindSyncService returns false, everything is forwarded to RootActivity as extras.
		// The flag name becomes a true boolean extra, and the id, URL and assertion code go under
		// program_id, program_url and assertion_code. goHome passes all nulls, so RootActivity
		// starts with no extras.
		if (!HyBookApplication.bindSyncService()) {
			// RootActivity にフラグを渡して処理してもらう
	        Intent intent = new Intent(this, RootActivity.class);
	        if (downloadFlag != null) {
	        	intent.putExtra(downloadFlag, true);
	        }
	        if (fileName != null) {
	            intent.putExtra("program_id", fileName);
	        }
	        if (url != null) {
	            intent.putExtra("program_url", url);
	        }
	        if (m_assertionCode != null) {
	            intent.putExtra("assertion_code", m_assertionCode);
	        }
	        startActivity(intent);
		} else {
			// When it returns true, the flag is acted on here. A null flag starts nothing, so
			// goHome just finishes this activity.
			if (downloadFlag != null) {
				// 立ち読みフラグがＯＮ
				if (downloadFlag.equals("flag_sample")) {
		        	// 立ち読みはログイン状態に関係なく呼び出し
		            // プログラムId番号と作品詳細画面表示のために必要なURLも渡す。
		            Intent sampleIntent = new Intent(this, SampleActivity.class);
		            // Sample reading needs no login, so SampleActivity opens directly with the URL
		            // under URI and the id under itemId.
		            sampleIntent.putExtra("URI", url);
		            sampleIntent.putExtra("itemId", fileName);
		            sampleIntent.putExtra("flag_sample", true);	            	
		        	startActivity(sampleIntent);
				} else if (downloadFlag.equals("flag_download")) {
	            	// ログインセッションの確立
	            	startSession(m_assertionCode, fileName);
	            	// Returning before finish() keeps this activity alive for the login flow;
	            	// LauncherFlowCallback finishes it on every outcome.
	            	return;
				} else if (downloadFlag.equals("flag_login")) {
	            	// ログインセッションの確立
	            	startSession(m_assertionCode, null);
	            	return;
	            } else {
			        // Other flags, such as flag_newrelease, open RootActivity without passing the
			        // flag on.
			        Intent intent = new Intent(this, RootActivity.class);
			        startActivity(intent);
	            }
			}
		}
		// Reached by every branch except the two login flows.
		finish();
    }
    
    /**
     * ホームに戻す処理
     */
    final void goHome() {
    	// フラグなしで画面遷移処理を呼ぶ
    	routeToScreen(null, null, null, null);
    }

    /**
     * このアクティビティが作成されたときに呼び出されるコールバック
     * @see android.app.Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All routing runs when the activity is created.
        handleIntent();
    }

    /**
     * アクティビティがすでに起動中に新しいインテントが
     * 到着した時に呼び出されるコールバック
     * @see android.app.Activity
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() in handleIntent return the new intent, not the one the
        // activity was started with.
        setIntent(intent);
        handleIntent();
    }
}
