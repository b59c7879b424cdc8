/*
 * Flips a view about its vertical centre line over one second with a perspective transform while
 * fading it. An entering instance turns from 180 to 360 degrees and fades in over the second half;
 * a leaving instance turns from 0 to 180 degrees and fades out over the first half. initialize
 * stores the view size that applyTransformation needs for its pivot and perspective.
 */
package jp.co.sydatra.base.ebook.view;

import android.opengl.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * フリップアニメーション<br>
 * Y軸回りに回転させながら透明度を変化させる
 */
public final class FlipAnimation extends Animation {

	/** 表示側か否か */
    private boolean entering = true;
    /** View横幅 */
    private int width = 0;
    /** View高さ */
    private int height = 0;

    /**
     * コンストラクタ<br>
     * @param open
     */
    public FlipAnimation( boolean open ) {
    	/* 表示側か否かを設定 */
        entering = open;
        /* 1秒で実行 */
        setDuration( 1000L );
    }

    /**
     * Builds a 4x4 OpenGL matrix whose operations apply to points in this order: move the view's
     * centre to the origin, rotate about Y, push along Z by -(width/2)·sin(πt), then apply
     * perspective. Rows and columns 0, 1 and 3 are copied into the 2D matrix, and postTranslate
     * moves the centre back.
     */
    @Override
    protected final void applyTransformation( float interpolatedTime, Transformation t ) {
        // Both branches build the same matrix; only the rotation start angle and the alpha curve
        // differ.
        if ( entering ) {
        	/* 透視変換行列を作成 */
            float[] unitMatrix = new float[16];
            unitMatrix[0] = 1;
            unitMatrix[1] = 0;
            unitMatrix[2] = 0;
            unitMatrix[3] = 0;
            unitMatrix[4] = 0;
            unitMatrix[5] = 1;
            unitMatrix[6] = 0;
            unitMatrix[7] = 0;
            unitMatrix[8] = 0;
            unitMatrix[9] = 0;
            unitMatrix[10] = 1;
            // Element 11 adds -z/(2·width) to w, which gives a perspective divide; for width 400 a
            // point pushed to z=-200 gets w=1.25. While width is still 0 this term is negative
            // infinity.
            unitMatrix[11] = -1f / ( 2f * width );
            unitMatrix[12] = 0;
            unitMatrix[13] = 0;
            unitMatrix[14] = 0;
            // The entering rotation runs from 180 to 360 degrees and is edge-on at t=0.5. Alpha
            // max(2t-1,0) keeps the view invisible until then; for example, t=0.75 gives 0.5.
            unitMatrix[15] = 1;
            
            /* 行列をZ軸方向平行移動 */
            Matrix.translateM( unitMatrix, 0, 0, 0, (float)( ( -width / 2f ) * Math.sin( Math.PI * ( interpolatedTime ) ) ) );
            /* 行列をY軸回りに回転 */
            Matrix.rotateM( unitMatrix, 0, 180 + 180 * interpolatedTime, 0, 1, 0 );
            /* 行列をX軸Y軸方向平行移動 */
            Matrix.translateM( unitMatrix, 0, -width / 2f, -height / 2f, 0.0f );

            /* 変形情報取得 */
            android.graphics.Matrix matrix = t.getMatrix();
            /* 行列パラメータを設定 */
            matrix.setValues( new float[] { unitMatrix[0], unitMatrix[4], unitMatrix[12],
                    unitMatrix[1], unitMatrix[5], unitMatrix[13],
                    unitMatrix[3], unitMatrix[7], unitMatrix[15] } );
            /* 中心位置座標へ移動 */
            t.getMatrix().postTranslate( width / 2f, height / 2f );
            /* 変形種別は行列と透明度 */
            t.setTransformationType( Transformation.TYPE_BOTH );
            /* 透明度設定 */
            t.setAlpha(  Math.max( 2 * interpolatedTime - 1, 0 ) );
        }
        else {
        	/* 透視変換行列を作成 */
            float[] unitMatrix = new float[16];
            unitMatrix[0] = 1;
            unitMatrix[1] = 0;
            unitMatrix[2] = 0;
            unitMatrix[3] = 0;
            unitMatrix[4] = 0;
            unitMatrix[5] = 1;
            unitMatrix[6] = 0;
            unitMatrix[7] = 0;
            unitMatrix[8] = 0;
            unitMatrix[9] = 0;
            unitMatrix[10] = 1;
            unitMatrix[11] = -1f / ( 2f * width );
            unitMatrix[12] = 0;
            unitMatrix[13] = 0;
            unitMatrix[14] = 0;
            // The leaving rotation runs from 0 to 180 degrees. Alpha max(1-2t,0) gives 0.5 at
            // t=0.25 and reaches 0 at t=0.5, when the view is edge-on.
            unitMatrix[15] = 1;

            /* 行列をZ軸方向平行移動 */
            Matrix.translateM( unitMatrix, 0, 0, 0, (float)( ( -width / 2f ) * Math.sin( Math.PI * ( interpolatedTime ) ) ) );
            /* 行列をY軸回りに回転 */
            Matrix.rotateM( unitMatrix, 0, 180 * interpolatedTime, 0, 1, 0 );
            /* 行列をX軸Y軸方向平行移動 */
            Matrix.translateM( unitMatrix, 0, -width / 2f, -height / 2f, 0.0f );

            /* 変形情報取得 */
            android.graphics.Matrix matrix = t.getMatrix();
            /* 行列パラメータを設定 */
            matrix.setValues( new float[] { unitMatrix[0], unitMatrix[4], unitMatrix[12],
                    unitMatrix[1], unitMatrix[5], unitMatrix[13],
                    unitMatrix[3], unitMatrix[7], unitMatrix[15] } );
            /* 中心位置座標へ移動 */
            t.getMatrix().postTranslate( width / 2f, height / 2f );
            /* 変形種別は行列と透明度 */
            t.setTransformationType( Transformation.TYPE_BOTH );
            /* 透明度設定 */
            t.setAlpha( Math.max( 1 - 2 * interpolatedTime, 0 ) );
        }
    }

    /**
     * View横幅と高さ設定
     */
    @Override
    public final void initialize( int width, int height, int parentWidth, int parentHeight ) {
        // The framework calls initialize before frames are drawn. The width and height kept here
        // set the centre pivot, the Z push and the perspective term.
        super.initialize( width, height, parentWidth, parentHeight );
        this.width = width;
        this.height = height;
    }
    
}
