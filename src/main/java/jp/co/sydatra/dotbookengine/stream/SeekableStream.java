/*
 * Byte source contract that DotBookEngine.nativeOpen reads from. It reads into a ByteBuffer, seeks
 * by a SeekOrigin and an int offset, and reports its int position.
 */
package jp.co.sydatra.dotbookengine.stream;

import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.sydatra.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public interface SeekableStream {
    @KeepFromObfuscation
    @KeepFromShrinking
    int read(ByteBuffer buffer) throws IOException;
    @KeepFromObfuscation
    @KeepFromShrinking
    int seek(SeekOrigin origin, int offset) throws IOException;
    @KeepFromObfuscation
    @KeepFromShrinking
    int position() throws IOException;
    /**
     * close declares no IOException, unlike read, seek and position.
     */
    @KeepFromObfuscation
    @KeepFromShrinking
    void close();
}
