package com.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the cloud-storage SDK's upload request (obfuscated com.a.a.h): b() copies the
 * stream into the local folder, reporting progress, and replaces the target only when all bytes
 * arrived; a() aborts it from another thread.
 */
public class h {
    /**
     * The host's link: when set, each 4 KB chunk waits for one permit before it is sent (a slow
     * connection, paced by whoever releases the permits); an abort ends the wait.
     */
    public static volatile Semaphore link;

    private final String path;
    private final File target;
    private final InputStream in;
    private final long length;
    private final i listener;
    private volatile boolean aborted;

    h(String path, File target, InputStream in, long length, i listener) {
        this.path = path;
        this.target = target;
        this.in = in;
        this.length = length;
        this.listener = listener;
    }

    public void a() {
        aborted = true;
    }

    /** Waits until the link takes the next chunk; false once the upload is aborted. */
    private boolean linkReady() throws IOException {
        Semaphore gate = link;
        try {
            while (gate != null && !aborted && !gate.tryAcquire(20, TimeUnit.MILLISECONDS)) {
                gate = link;
            }
        } catch (InterruptedException ex) {
            throw new IOException(ex);
        }
        return !aborted;
    }

    public e b() throws com.a.a.b.a {
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new com.a.a.b.b(new IOException("Cannot create " + parent));
        }
        File part = new File(parent, "." + target.getName() + ".part");
        long done = 0;
        try {
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[4096];
                int n;
                while (done < length && (n = in.read(buf, 0, (int) Math.min(buf.length, length - done))) > 0) {
                    if (!linkReady()) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.a(done, length);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException ex) {
            part.delete();
            throw new com.a.a.b.b(ex);
        }
        if (aborted || done < length) {
            part.delete();
            throw new com.a.a.b.e("Upload stopped after " + done + " of " + length + " bytes");
        }
        target.delete();
        if (!part.renameTo(target)) {
            throw new com.a.a.b.b(new IOException("Cannot write " + target));
        }
        return new e(path, target);
    }
}
