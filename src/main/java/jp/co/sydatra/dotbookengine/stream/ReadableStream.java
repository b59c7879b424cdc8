/*
 * Contract for a byte source that is read into a ByteBuffer, with reset, skip, length and close.
 * Every method except length may throw IOException.
 */
package jp.co.sydatra.dotbookengine.stream;

import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.sydatra.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public interface ReadableStream {
    @KeepFromObfuscation
    @KeepFromShrinking
    int read(ByteBuffer buffer) throws IOException;
    @KeepFromObfuscation
    @KeepFromShrinking
    void reset() throws IOException;
    @KeepFromObfuscation
    @KeepFromShrinking
    int skip(int size) throws IOException;
    /**
     * Unlike the other methods, length declares no IOException, so an implementation must report
     * the size without a checked failure.
     */
    @KeepFromObfuscation
    @KeepFromShrinking
    int length();
    @KeepFromObfuscation
    @KeepFromShrinking
    void close() throws IOException;
}
