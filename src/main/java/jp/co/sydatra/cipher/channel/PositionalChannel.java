/*
 * A channel whose read takes an explicit position in the source instead of relying on a cursor.
 */
package jp.co.sydatra.cipher.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;

public interface PositionalChannel extends Channel {
	public int read(ByteBuffer dst, long position) throws IOException;
}
