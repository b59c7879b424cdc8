/*
 * Exposes a file on disk as a book file through the FileChannel of a RandomAccessFile opened with
 * the given mode. Array and ByteBuffer reads, size, position and seeks all go to the channel. The
 * single-value getters return 0 without reading. Opening failures are rethrown as
 * AndroidException, and each reading method returns 0 if the channel is null.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import android.util.AndroidException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

public final class FileBookFile implements HBBookFile {

    /*ファイルチャンネル*/
    private FileChannel channel = null;

    /**
     * コンストラクタ RandomAccessFileからファイルチャンネルを生成
     *
     * @param filepath ファイルパス
     * @param mode オープンモード
     * @throws AndroidException オープンに失敗した場合
     */
    public FileBookFile(String filepath, String mode) throws AndroidException {

        try {
            channel = new RandomAccessFile(filepath, mode).getChannel();
        } catch (FileNotFoundException e) {
            channel = null;
            throw new android.util.AndroidException("file not found.");
        } catch (IllegalArgumentException e) {
            // RandomAccessFile throws this for a mode other than "r", "rw", "rws" or "rwd".
            channel = null;
            throw new android.util.AndroidException("illegal arguments.");
        } catch (SecurityException e) {
            channel = null;
            throw new android.util.AndroidException("security exception !");
        }
    }

    @Override
    public void close() {
        // A failed close drops the channel. After a successful close the reference is kept, so
        // later calls get ClosedChannelException, which is an IOException.
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                channel = null;
            }
        }
    }

    @Override
    public byte get() {
        // NOT SUPPROTED
        return 0;
    }

    @Override
    public int get(ByteBuffer bytes) throws IOException {
        if (channel != null) {
            // Reads from the current position into bytes and advances the position. At end of file
            // the result is -1.
            return channel.read(bytes);
        }
        return 0;
    }

    @Override
    public int get(byte[] bytes) throws IOException {
        if (channel != null) {
            // Reads up to the array's length, starting at the current position.
            return channel.read(ByteBuffer.wrap(bytes));
        }
        return 0;
    }

    @Override
    public int get(byte[] bytes, int offset, int length) throws IOException {
        int result = 0;
        if (channel != null) {
            // Reads through a temporary buffer at an explicit position, which does not move the
            // channel, then advances the position by hand. For example, at position 100 a 50-byte
            // read moves it to 150.
            long position = channel.position();
            ByteBuffer dst = ByteBuffer.allocate(length);
            result = channel.read(dst, position);
            // 終端では -1 が返るので位置とコピーは読めた場合のみ
            if (result > 0) {
                channel.position(position + result);
                System.arraycopy(dst.array(), 0, bytes, offset, result);
            }
        }
        return result;
    }

    @Override
    public int getFileSize() {
        int result = 0;
        if (channel != null) {
            try {
                // The long size is narrowed to int. An IOException leaves the result at 0.
                result = (int) channel.size();
            } catch (IOException e) {
            }
        }
        return result;
    }

    @Override
    public float getFloat() {
        // NOT SUPPROTED
        return 0;
    }

    @Override
    public int getInt() {
        // NOT SUPPROTED
        return 0;
    }

    @Override
    public int getPosition() throws IOException {
        int result = 0;
        if (channel != null) {
            result = (int) channel.position();
        }
        return result;
    }

    @Override
    public short getShort() {
        // NOT SUPPROTED
        return 0;
    }

    @Override
    public int seek(int offset, int whence) throws IOException {
        int result = 0;
        if (channel != null) {
            // whence 0 seeks from the start, 1 from the current position and 2 from the end of the
            // file; other values do nothing. The result is 0 in every case, whereas
            // ArchiveBookFile.seek returns the new position.
            switch (whence) {
            case 1:
                channel.position(channel.position() + offset);
                break;
            case 2:
                channel.position(channel.size() + offset);
                break;
            case 0:
                channel.position(offset);
                break;
            }
        }
        return result;
    }

    @Override
    public int setPosition(int pos) throws IOException {
        // Like seek, this returns 0 rather than the new position.
        int result = 0;
        if (channel != null) {
            channel.position(pos);
        }
        return result;
    }

}
