/*
 * WebView for store pages that adds two behaviors to the platform view. Each touch-down reports an
 * unchanged scroll position through onScrollChanged before normal touch handling runs.
 * setMixedContentEnabled puts the given settings into compatibility-mode mixed content, but only
 * on Lollipop or later.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 本屋画面表示用のWebView.
 */
public class PageWebView extends WebView {

  /**
   * コンストラクタ.
   * 
   * @param context コンテキスト
   */
  public PageWebView(Context context) {
    super(context);
  }

  public PageWebView(Context context, AttributeSet set) {
    super(context, set);
  }

  public PageWebView(Context context, AttributeSet set, int defStyle) {
    super(context, set, defStyle);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Passing the same position as both old and new notifies any onScrollChanged override
      // without an actual scroll taking place.
      onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }
    return super.onTouchEvent(event);
  }

  /**
   * Lollipop以降の場合は、混合コンテンツを許可する設定を行う.
   * 
   * @param webSettings WebViewの設定
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void setMixedContentEnabled(WebSettings webSettings) {
    // Lollipop未満では設定しない
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
  }

}
