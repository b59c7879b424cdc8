/*
 * Empty placeholder page that holds a slot during a drag. PageLayout copies the dragged page's
 * size into width and its margin into height. This page reports width as both size and page scale
 * and height as margin, has no value, and ignores bounds.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

/**
 * ページ選択中に表示するプレースホルダークラス。
 * ドラッグ中・挿入中のページ位置を占める空スロットとして使用します。
 */
final class BlankPage implements SizedPage {

    /** プレースホルダーのアニメーション用レイヤー */
    public Layer node;

    /** プレースホルダーの幅 */
    public float width;

    /** プレースホルダーの高さ（マージン） */
    public float height;

    BlankPage() {
        width  = 0f;
        height = 0f;
        node   = new Layer();
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom) {
    }

    @Override
    public Layer getElement() {
        return node;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public float getSize() {
        return width;
    }

    @Override
    public float getMargin() {
        return height;
    }

    @Override
    public float getPageScale() {
        return width;
    }

    @Override
    public void recycle() {
        // Detaches the layer and strips its children and animations, so the same instance can be
        // reused for the next drag.
        node.removeFromSuperlayer();
        node.removeAllSublayers();
        node.removeAllAnimations();
    }

}
