package com.a.a;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the cloud-storage SDK's metadata entry (obfuscated com.a.a.e), filled from a file of
 * the local folder: a = size in bytes, d = is a folder, g = path, j = size for display,
 * o = a folder's entries when listed; a() = file name, b() = parent path.
 */
public class e {
    public long a;
    public boolean d;
    public String g;
    public String j;
    public List<e> o;

    e(String path, File file) {
        this.g = path;
        this.d = file.isDirectory();
        this.a = this.d ? 0 : file.length();
        this.j = size(this.a);
    }

    public String a() {
        return g.substring(g.lastIndexOf('/') + 1);
    }

    /** The parent folder's path with a trailing slash, or "" for the root. */
    public String b() {
        if (g.equals("/")) {
            return "";
        }
        return g.substring(0, g.lastIndexOf('/') + 1);
    }

    static String size(long bytes) {
        if (bytes < 1024) {
            return bytes + " bytes";
        }
        if (bytes < 1024 * 1024) {
            return String.format("%.1f KB", bytes / 1024.0);
        }
        return String.format("%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
