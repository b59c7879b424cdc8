package jp.co.sydatra.ebook.core.renderer.io;

import java.io.IOException;
import java.nio.ByteBuffer;

import proguard.annotation.Keep;
import proguard.annotation.KeepImplementations;

/**
 * 擬似入力ストリーム
 */
@Keep
@KeepImplementations
public interface ResettableInputStream {

	/**
	 * 入力ストリームをクローズします。
	 * @throws IOException IO例外
	 */
	@Keep
	public void close() throws IOException;

	/**
	 * 入力ストリームの長さを取得します。
	 * @return 長さ
	 */
	@Keep
	public int length();

	/**
	 * 入力ストリームから読み込みます。
	 * @param buffer 読み込みバッファ
	 * @return 読み込み数
	 * @throws IOException IO例外
	 */
	@Keep
	public int read(ByteBuffer buffer) throws IOException;

	/**
	 * 入力ストリームの読み込み位置をリセットします。
	 * @throws IOException IO例外
	 */
	@Keep
	public void reset() throws IOException;

	/**
	 * 入力ストリームの読み込み位置を進めます。
	 * @param bytes 進める数
	 * @return 進めた数
	 * @throws IOException IO例外
	 */
	@Keep
	public int skip(int bytes) throws IOException;
}
