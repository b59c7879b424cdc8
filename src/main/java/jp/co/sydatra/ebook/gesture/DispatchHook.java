package jp.co.sydatra.ebook.gesture;

/**
 * ジェスチャディスパッチャのフックを表す.
 */
public interface DispatchHook
{
}
