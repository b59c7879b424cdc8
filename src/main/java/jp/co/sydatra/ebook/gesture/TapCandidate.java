/*
 * Record of a lifted tap that a nearby new press can continue.
 */
package jp.co.sydatra.ebook.gesture;

final class TapCandidate
{
	// 離れたポインタのタップ回数
	public int tapCount;
	
	// ポインタが離れた位置
	public float x;
	public float y;
	
	// タッチの継続が疑わしい時間の経過後に、この候補を削除するタスク
	public Runnable removeTask;
}
