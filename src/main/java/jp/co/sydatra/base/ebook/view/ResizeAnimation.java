/*
 * Collapses a view's height to zero while keeping its width, by rewriting its layout params and
 * requesting layout on every frame. The constructor fixes the scale factors (width 1 to 1, height
 * 1 to 0). initialize turns them into pixel start and end sizes from the view's size, and
 * applyTransformation interpolates between those sizes linearly.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 表示サイズアニメーション
 */
public final class ResizeAnimation extends Animation {

	/* 対象ビュー */
    private final View view;
    /* 開始時横拡大率 */
    private final float startScaleX;
    /* 終了時縦拡大率 */
    private final float endScaleY;
    /* 終了時横拡大率 */
    private final float endScaleX;
    /* 開始時縦拡大率 */
    private final float startScaleY;
    /* 開始時横幅 */
    private float startWidth;
    /* 終了時横幅 */
    private float endWidth;
    /* 開始時高さ */
    private float startHeight;
    /* 終了時高さ */
    private float endHeight;

    /**
     * コンストラクタ<br>
     * @param v
     */
    public ResizeAnimation( View v ) {
    	/* 表示サイズアニメーション */
        view = v;
        /* 開始時の横拡大率は現状 */
        startScaleX = 1.0f;
        /* 終了時縦拡大率は0 */
        endScaleY = 0.0f;
        /* 終了時横拡大率は現状 */
        endScaleX = 1.0f;
        /* 開始時縦拡大率は現状 */
        startScaleY = 1.0f;
    }

    /**
     * サイズ計算
     */
    @Override
    protected final void applyTransformation( float interpolatedTime,
    											Transformation t ) {
    	/* 経過時間とともに終了高さと開始高さの差分を割合で増加させる */
        float height = ( endHeight - startHeight ) * interpolatedTime + startHeight;
        /* 経過時間とともに終了横幅と開始横幅の差分を割合で増加させる */
        float width = ( endWidth - startWidth ) * interpolatedTime + startWidth;
        /* レイアウトパラメータ取得 */
        ViewGroup.LayoutParams p = view.getLayoutParams();
        /* 高さ設定 */
        p.height = (int)height;
        /* 横幅設定 */
        p.width = (int)width;
        /* 設定 */
        view.requestLayout();
    }

    /**
     * 開始と終了サイズ設定
     */
    @Override
    public final void initialize( int width, int height, int parentWidth, int parentHeight ) {
        // Here width and height are the animated view's size. For example, a 300x120 view starts
        // at 300x120 and ends at 300x0, so at t=0.25 the height is (0-120)*0.25+120=90. Values are
        // truncated to int, and the final zero height stays in the layout params after the
        // animation.
        super.initialize( width, height, parentWidth, parentHeight );
        /* 終了時横幅は拡大率を横幅にかけた値 */
        endWidth = width * endScaleX;
        /* 終了時縦幅は拡大率を高さにかけた値 */
        endHeight = height * endScaleY;
        /* 開始時横幅は拡大率を横幅にかけた値 */
        startWidth = width * startScaleX;
        /* 開始時縦幅は拡大率を高さにかけた値 */
        startHeight = height * startScaleY;
    }
    
}
