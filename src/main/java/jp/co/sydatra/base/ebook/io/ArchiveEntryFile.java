/*
 * Reads one entry of an archive opened by ArchiveCipherFileReader, through the native kcfr
 * library. The constructor looks the entry up by its UTF-8 path and keeps the returned handle.
 * Every later call first checks that the reader exists, that the reader's current fileId is
 * nonzero and that the handle is not -1, then passes that fileId and handle to native code.
 * Disposing the reader therefore makes every call fail with "no file or no entry". Native
 * AndroidException and OutOfMemoryError become IOException, and methods without throws clauses
 * raise checked exceptions through sneakyThrow.
 */
package jp.co.sydatra.base.ebook.io;

import android.util.AndroidException;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 暗号化アーカイブの中のエントリーを捉えるクラス
 *
 *  ・close() ：readerから開かれたエントリー情報を削除する。
 *  ・get() - エントリーからの読み取り。
 *            エントリーのバイト列（raw）、ビッグエンディアンの4byte(int, float)、
 *            同じく2byte（short）など複数パターンの読み取りメソッドを提供する。
 *  ・getPosition(); - エントリーファイルの読み取り位置を返す。
 */
@Keep
@KeepPublicClassMembers
public class ArchiveEntryFile implements HBBookFile {

	static {
		// Loading a library that is already loaded does nothing, so the natives link whichever
		// class loads first.
		System.loadLibrary("kcfr");
	}

	ArchiveCipherFileReader reader = null;

	/**
	 * -1 means no entry; a lookup that returns -1 makes the constructor throw
	 * FileNotFoundException.
	 */
	private int handle = -1;

	/**
	 * Also the key under which the reader caches this object, so close can remove it.
	 */
	private String name = null;

	/**
	 * 暗号化アーカイブ中の指定エントリーを開く。
	 * @param reader エントリーを含む暗号化アーカイブのリーダー
	 * @param entryPath 読み込むエントリーのパス
	 * @throws AndroidException パスの変換に失敗した場合
	 * @throws FileNotFoundException エントリーが見つからない場合
	 */
	public ArchiveEntryFile(ArchiveCipherFileReader reader, String entryPath) {
		// Declared without a throws clause, yet FileNotFoundException and AndroidException reach
		// the caller through sneakyThrow; getBookFile rethrows both.
		try {
			this.reader = reader;
			this.name = entryPath;
			byte[] entryUTF8 = null;
			try {
				entryUTF8 = entryPath.getBytes("UTF-8");
			} catch (UnsupportedEncodingException uee) {
				// AndroidException rather than an IOException, so getBookFile rethrows it instead
				// of swallowing it.
				throw new AndroidException();
			}
			try {
				this.handle = n_0(this.reader.getFileId(), entryUTF8);
				if (-1 == this.handle) {
					throw new FileNotFoundException(entryPath + " は見つかりません。");
				}
			} catch (FileNotFoundException fnfe) {
				throw fnfe;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private native int n_0(int fileId, byte[] entryPath);
	private native int n_1(int fileId, int handle, byte[] buffer) throws AndroidException;
	private native int n_2(int fileId, int handle, byte[] buffer, int offset, int size) throws IOException, AndroidException;
	private native int n_3(int fileId, int handle, int offset, int origin) throws AndroidException;
	private native int n_4(int fileId, int handle) throws AndroidException;
	private native int n_5(int fileId, int handle, int position) throws AndroidException;
	private native int n_6(int fileId, int handle) throws AndroidException;
    private native int n_7(int fileId, int handle, ByteBuffer directBuffer, int pos, int cap) throws IOException, AndroidException;

	@Override
	public void close() {
		/* readerからエントリー情報を削除する */
		if (null != this.reader) {
			// Only the reader's cache entry is removed; handle stays set, and a later getBookFile
			// for the same path opens a new entry.
			this.reader.removeEntry(this.name);
		}
	}

	@Override
	public byte get() throws IOException {
		if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
			throw new IOException("no file or no entry");
		}
		try {
			byte[] buffer = new byte[1];
			this.n_1(this.reader.getFileId(), this.handle, buffer);
			return buffer[0];
		} catch (OutOfMemoryError e) {
			throw new IOException("OutOfMemoryError");
		} catch (AndroidException e) {
			throw new IOException("native errs");
		}
	}

	@Override
	public int get(ByteBuffer directBuffer) throws IOException {
        if ((null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle)) {
            throw new IOException("no file or no entry");
        }
        try {
            // Reads from directBuffer.position() toward limit, then advances
            // position by the returned count. The cast to Buffer binds to Buffer.position(int),
            // avoiding NoSuchMethodError on runtimes without the covariant ByteBuffer override.
            int size = n_7(this.reader.getFileId(), this.handle, directBuffer, directBuffer.position(), directBuffer.limit());
            ((Buffer) directBuffer).position(directBuffer.position() + size);
            // For example, position 10, limit 100 and a native result of 40 leave position at 50
            // and return 40.
            return size;
        } catch (EOFException e) {
            // EOFException and other IOExceptions are logged and rethrown unchanged,
            // AndroidException is logged and wrapped, and OutOfMemoryError is wrapped without
            // logging.
            DebugLog.logEntry(getClass());
            throw e;
        } catch (IOException ioe) {
            DebugLog.logEntry(getClass());
            throw ioe;
        } catch (OutOfMemoryError e) {
            throw new IOException("out of memory");
        } catch (AndroidException ae) {
            DebugLog.logEntry(getClass());
            throw new IOException("Android exception");
        }
    }

	@Override
	public int get(byte[] buffer) throws IOException {
		if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
			throw new IOException("no file or no entry");
		}
		try {
			// The native count is returned unchanged; unlike the fixed-width getters, this method
			// does not require the buffer to be filled.
			return this.n_1(this.reader.getFileId(), this.handle, buffer);
		} catch (OutOfMemoryError e) {
			throw new IOException("OutOfMemoryError");
		} catch (AndroidException e) {
			throw new IOException("native errs");
		}
	}


	/**
	 * With no throws clause, the guard's IOException, IOException or EOFException from n_2, and
	 * wrapped native errors all escape through sneakyThrow.
	 */
	@Override
	public int get(byte[] buffer, int offset, int lenToReadSize) {
		try {
			if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
				throw new IOException("no file or no entry");
			}
			try {
				return this.n_2(this.reader.getFileId(), this.handle, buffer, offset, lenToReadSize);
			}
			catch (EOFException eofee) {
				throw eofee;
			}
			catch (IOException ioe) {
				throw ioe;
			}
			catch (OutOfMemoryError e) {
				throw new IOException("out of memory");
			}
			catch (AndroidException ae) {
				throw new IOException("Android exception");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public int getFileSize() throws IOException {
		if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
			throw new IOException("no file or no entry");
		}
		// A caller therefore sees the same 0 whether the native size query failed or the entry is
		// empty.
		try {
			return this.n_6(this.reader.getFileId(), this.handle);
		} catch (AndroidException ae) {
			// 取得に失敗した場合は0を返す
			return 0;
		}
	}

	@Override
	public float getFloat() throws IOException {
		if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
			throw new IOException("no file or no entry");
		}
		try {
			byte[] buffer = new byte[4];
			// A read of fewer than 4 bytes throws an IOException with no message, while
			// AndroidException becomes "native errs".
			if (4 > this.n_1(this.reader.getFileId(), this.handle, buffer)) {
				throw new IOException();
			}
			// Big-endian assembly: bytes 3F 80 00 00 give bits 0x3F800000, which is 1.0f. The top
			// byte needs no mask because its sign-extended bits shift out, and the other bytes are
			// masked after sign extension.
			int bits =
					((buffer[0] << 24)) +
					((buffer[1] << 16) & 0x00FF0000) +
					((buffer[2] << 8) & 0x0000FF00) +
					( buffer[3] & 0x000000FF);
			return Float.intBitsToFloat(bits);
		} catch (OutOfMemoryError e) {
			throw new IOException("OutOfMemoryError");
		} catch (AndroidException e) {
			throw new IOException("native errs");
		}
	}

	@Override
	public int getInt() throws IOException {
		if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
			throw new IOException("no file or no entry");
		}
		try {
			byte[] buffer = new byte[4];
			if (4 > this.n_1(this.reader.getFileId(), this.handle, buffer)) {
				throw new IOException();
			}
			/* ビッグエンディアンでintに変換する */
			int intValue =
					((buffer[0] << 24)) +
					((buffer[1] << 16) & 0x00FF0000) +
					((buffer[2] << 8) & 0x0000FF00) +
					( buffer[3] & 0x000000FF);
			// Bytes FF FF FF FE give 0xFF000000 + 0x00FF0000 + 0x0000FF00 + 0x000000FE =
			// 0xFFFFFFFE, which is -2; the masked fields never overlap, so + acts as a bitwise OR.
			return intValue;
		} catch (OutOfMemoryError e) {
			throw new IOException("OutOfMemoryError");
		} catch (AndroidException e) {
			throw new IOException("native errs");
		}
	}

	@Override
	public int getPosition() throws IOException {
		if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
			throw new IOException("no file or no entry");
		}
		try {
			return this.n_4(this.reader.getFileId(), this.handle);
		}
		catch (AndroidException ae) {
			throw new IOException("native errs");
		}
	}

	@Override
	public short getShort() throws IOException {
		if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
			throw new IOException("no file or no entry");
		}
		try {
			byte[] buffer = new byte[2];
			if (2 > this.n_1(this.reader.getFileId(), this.handle, buffer)) {
				throw new IOException();
			}
			int intValue =
					((buffer[0] << 8) & 0x0000FF00) +
					( buffer[1] & 0x000000FF);
			// Bytes 80 01 give 0x8001 = 32769, which the cast wraps to -32767.
			return (short) intValue;
		} catch (OutOfMemoryError e) {
			throw new IOException("OutOfMemoryError");
		} catch (AndroidException e) {
			throw new IOException("native errs");
		}
	}

	/**
	 * With no throws clause, errors escape via sneakyThrow; getBookFile calls seek(0, 0) right
	 * after construction and swallows a plain IOException from it.
	 */
	@Override
	public int seek(int offset, int origin) {
		try {
			if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
				throw new IOException("no file or no entry");
			}
			try {
				return this.n_3(this.reader.getFileId(), this.handle, offset, origin);
			}
			catch (AndroidException ae) {
				throw new IOException("native errs");
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public int setPosition(int pos) throws IOException {
		if ( (null == this.reader) || (0 == this.reader.getFileId()) || (-1 == this.handle) ) {
			throw new IOException("no file or no entry");
		}
		try {
			// The native result is returned as is; as in getPosition, only AndroidException is
			// converted.
			return this.n_5(this.reader.getFileId(), this.handle, pos);
		} catch (AndroidException ae) {
			throw new IOException("native errs");
		}
	}

	/**
	 * 検査例外を宣言せずに呼び出し側へ投げる。
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site and the cast is erased, so checked
		// exceptions pass through undeclared.
		throw (T) thrown;
	}
}
