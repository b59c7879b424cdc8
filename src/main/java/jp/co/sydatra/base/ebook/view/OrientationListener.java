/*
 * Turns sensor angles from OrientationEventListener into screen orientation changes with
 * hysteresis. On the first usable reading it works out whether portrait or landscape is the
 * device's primary orientation. After that it reports a switch only when the angle comes within 10
 * degrees of an axis belonging to the other orientation. Reports go through dispatchOrientation to
 * the OrientationCallback in listener. lockOrientation is a separate static helper that pins or
 * releases an activity's requested orientation.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * 端末の向きリスナー<br>
 * 
 */
@SuppressWarnings("deprecation")
public final class OrientationListener extends OrientationEventListener {

	/** コールバックリスナ */
	public OrientationCallback listener;
	/** 画面の向き */
	public int screenOrientation;
	/** 回転度数 */
	public int rotationDegrees;
	public int snapDegrees;
	/** ロック時の画面の向き */
	public int lockedOrientation;
	public int fallbackDegrees;
	/* ディスプレイ情報 */
	private Display display;

	/** プライマリ向き */
	private int primaryOrientation = Configuration.ORIENTATION_PORTRAIT;
	/** セカンダリ向き */
	private int secondaryOrientation = Configuration.ORIENTATION_LANDSCAPE;
	/** 向きが同じでも通知する */
    public boolean forceNotify;

    /**
     * コンストラクタ<br>
     * @param activity
     */
    public OrientationListener( Activity activity ) {
    	super( activity );
        // The display is kept so the first sensor reading can compare its rotation with the
        // configuration.
        display = ( ( WindowManager )activity.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
    }

    /**
     * 応答向きを通知し向き変更を行う<br>
     * ( アプリが指定した向きと回転方向が常に一致するわけではない )<br>
     * @param screenOrientation 指定回転方向
     */
    private void dispatchOrientation( int screenOrientation ) {
    	/* 現在の回転方向と設定対象回転方向が異なる場合 */
        if ( forceNotify || this.screenOrientation != EbookApplication.getAppContext().getResources().getConfiguration().orientation ) {
            // The listener is notified, and the stored value replaced, only when forceNotify is
            // set or the stored orientation differs from the configuration's current one.
            this.screenOrientation = screenOrientation;
            /* 回転が変更されたリスナを発行する */
            if ( listener != null ) {
                listener.onOrientationChanged( screenOrientation );
            }
        }
    }

    /**
     * 向きロック<br>
     * @param activity 対象Activity
     * @param lock ロックならtrue
     */
    public static void lockOrientation( Activity activity, boolean lock ) {
        /* ロックの場合 */
    	if ( lock ) {
    		/* コンフィグレーション取得 */
        	Configuration configuration = activity.getResources().getConfiguration();
        	/* 横向き場合 */
        	if ( configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
    			/* ディスプレイ取得 */
        		Display display = ( ( WindowManager )activity.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
        		// In landscape, rotations 0 and 90 map to normal landscape, while 180 and 270 map
        		// to reverse landscape, so the screen stays the way it is shown. Portrait always
        		// locks to normal portrait.
        		int rotation = display.getRotation();
        		switch ( rotation ) {
	        		case Surface.ROTATION_0:
	        		case Surface.ROTATION_90:
	        			/* ランドスケープ */
                        activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
                        break;
	        		case Surface.ROTATION_180:
	        		case Surface.ROTATION_270:
	        			/* リバースランドスケープ */
                        activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE );
                        break;
        		}
        	}
        	/* 縦向き場合 */
        	else {
        		/* ポートレイト */
                activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            }
    	}
        /* ロック解除の場合 */
    	else {
        	/* 指定なし */
    		activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
        }
    }

    /**
     * 端末の向きイベントリスナー<br>
     * @param degrees 端末向き
     */
    @Override
    public final void onOrientationChanged( int degrees ) {
        /* 端末向き異常場合 */
    	if ( degrees == ORIENTATION_UNKNOWN ) {
            // ORIENTATION_UNKNOWN is reported when the device lies close to flat, and no axis can
            // be judged then.
            return;
        }
    	/* 画面の向きが未取得の場合 */
        if ( screenOrientation == Configuration.ORIENTATION_UNDEFINED ) {
        	/* 設定値取得 */
            Configuration configuration = EbookApplication.getAppContext().getResources().getConfiguration();
            // screenOrientation starts at 0, which equals ORIENTATION_UNDEFINED, so this setup
            // runs on the first usable reading only.
            screenOrientation = configuration.orientation;
            /* ディスプレイの回転から向き扱い準備 */
            switch ( display.getRotation() ) {
                // At rotation 0 or 180 the display is upright or upside down, so the current
                // configuration is the primary orientation; for example, a landscape configuration
                // at ROTATION_0 makes landscape primary.
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if ( configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
                        primaryOrientation = Configuration.ORIENTATION_LANDSCAPE;
                        secondaryOrientation = Configuration.ORIENTATION_PORTRAIT;
                    }
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    // At rotation 90 or 270 the display is turned, so a portrait configuration
                    // means the unrotated orientation is landscape.
                    if ( configuration.orientation == Configuration.ORIENTATION_PORTRAIT ) {
                        primaryOrientation = Configuration.ORIENTATION_LANDSCAPE;
                        secondaryOrientation = Configuration.ORIENTATION_PORTRAIT;
                    }
                    break;
                default:
                    break;
            }
        }
        
        /* セカンダリ方向の場合 */
        if ( screenOrientation == secondaryOrientation ) {
        	/* 0度付近 */
        	if ( ( Math.abs( degrees ) <= 10 ) || ( Math.abs( degrees - 360 ) <= 10 ) ) {
        		// Readings of 0–10, 350–359 (where |d-360|≤10, e.g. 355 gives 5) or 170–190 mean
        		// the device is back on its primary axis. rotationDegrees records the snapped
        		// axis.
        		rotationDegrees = 0;

                dispatchOrientation( primaryOrientation );
            }
            /* 180度付近 */
        	else if ( Math.abs( degrees - 180 ) <= 10 ) {
            	rotationDegrees = 180;
            	
                dispatchOrientation( primaryOrientation );
            }
        }
        /* プライマリ方向の場合 */
        else if ( screenOrientation == primaryOrientation ) {
        	/* 90度付近 */
            if ( Math.abs( degrees - 90 ) <= 10 ) {
                // From primary, only readings of 80–100 or 260–280 switch to secondary. Angles
                // between the windows, such as 45, change nothing, which stops the screen from
                // flipping back and forth near the diagonal.
                rotationDegrees = 90;

                dispatchOrientation( secondaryOrientation );
            }
            /* 270度付近 */
            else if ( Math.abs( degrees - 270 ) <= 10 ) {
                rotationDegrees = 270;

                dispatchOrientation( secondaryOrientation );
            }
        }
    }
	
}
