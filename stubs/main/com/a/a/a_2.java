package com.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the cloud-storage SDK's API object (obfuscated com.a.a.a; named a_2 here because
 * javac does not allow a class com.a.a.a beside the package com.a.a.a of its auth session). The
 * SDK's web API is retired, so this one works on a local folder, the session's root: metadata and
 * folder listing, file streams and overwrite uploads. Every call needs a linked session.
 */
public class a_2 {
    final com.a.a.a.a session;

    public a_2(com.a.a.a.a session) {
        this.session = session;
    }

    /** The auth session. */
    public com.a.a.a.a a() {
        return session;
    }

    /** Metadata of a file or folder; with list set, a folder's entries (at most fileLimit, if > 0). */
    public e a(String path, int fileLimit, boolean list) throws com.a.a.b.a {
        File file = file(path);
        if (!file.exists()) {
            throw new com.a.a.b.c(404, "Path not found: " + path);
        }
        e entry = new e(norm(path), file);
        if (list && file.isDirectory()) {
            File[] children = file.listFiles();
            Arrays.sort(children);
            entry.o = new ArrayList<e>();
            for (File child : children) {
                if (fileLimit > 0 && entry.o.size() >= fileLimit) {
                    throw new com.a.a.b.c(406, "Too many entries: " + path);
                }
                entry.o.add(new e(entry.g.equals("/") ? "/" + child.getName() : entry.g + "/" + child.getName(), child));
            }
        }
        return entry;
    }

    /** A stream over a file's contents. */
    public d_2 a(String path) throws com.a.a.b.a {
        File file = file(path);
        if (!file.isFile()) {
            throw new com.a.a.b.c(404, "File not found: " + path);
        }
        try {
            return new d_2(new FileInputStream(file));
        } catch (IOException ex) {
            throw new com.a.a.b.b(ex);
        }
    }

    /** A request that uploads length bytes of the stream to path, replacing any file there. */
    public h a(String path, InputStream in, long length, i listener) throws com.a.a.b.a {
        return new h(norm(path), file(path), in, length, listener);
    }

    File file(String path) throws com.a.a.b.a {
        if (!session.isLinked()) {
            throw new com.a.a.b.j();
        }
        String p = norm(path);
        if (p.contains("/../") || p.endsWith("/..")) {
            throw new com.a.a.b.c(400, "Bad path: " + path);
        }
        return new File(session.root, p);
    }

    static String norm(String path) {
        String p = path == null ? "/" : path.replace('\\', '/');
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
