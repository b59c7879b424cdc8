/*
 * Adds a known length and an absolute, settable read position to a readable byte channel.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;

public interface SeekableChannel extends ReadableByteChannel {
	public long getLength();

	public SeekableChannel setPosition(long position) throws IOException ;

	public long getPosition() throws IOException ;
}
