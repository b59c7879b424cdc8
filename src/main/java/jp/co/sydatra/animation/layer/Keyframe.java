/*
 * Pairs a value with the progress at which KeyframeLayer reaches it; both fields are public and
 * mutable.
 */
package jp.co.sydatra.animation.layer;

public final class Keyframe {

    // インスタンス変数
    public float time;
    public Object value;

    // コンストラクタ
    public Keyframe(float time, Object value) {
        this.time = time;
        this.value = value;
    }

}
