package jp.co.sydatra.ebook.core.common.reader;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Like HBBookFile, this is kept whole through ProGuard with its public members.
 */
@Keep
@KeepPublicClassMembers
public interface HBReader {
	public boolean isProgressive();

	public HBBookFile getBookFile(String pathname);

	public ByteBuffer getByteBuffer(String pathname);

	public File getTempPath();

	/**
	 * Returns a raw list, so callers must cast its elements.
	 */
	@SuppressWarnings("rawtypes")
	public List getEntries();

	public void close();
}
