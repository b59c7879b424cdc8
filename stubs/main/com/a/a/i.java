package com.a.a;

/** Stand-in for the cloud-storage SDK's progress listener (obfuscated com.a.a.i): a(done, total) in bytes. */
public abstract class i {
    public abstract void a(long done, long total);
}
