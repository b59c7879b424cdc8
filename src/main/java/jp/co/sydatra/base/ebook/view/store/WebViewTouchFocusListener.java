/*
 * Makes the touched view request focus on a first-finger press when it has none; other actions,
 * such as moves and releases, are ignored.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.MotionEvent;
import android.view.View;

/**
 * PageWebViewのタッチイベントを受け取るリスナー。
 *
 */
final class WebViewTouchFocusListener implements View.OnTouchListener {
    final StoreWebFragment fragment;

    WebViewTouchFocusListener(StoreWebFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // getAction() keeps the pointer index bits, so a second finger's press does not equal
        // ACTION_DOWN and is not handled here.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            break;
        default:
            break;
        }
        // trueを返すとWebViewでのタッチイベントやスワイプが動作しないので、falseを返す必要がある。
        return false;
    }
}
