package com.a.a.b;

/** Stand-in for the cloud-storage SDK's base exception (obfuscated com.a.a.b.a). */
public class a extends Exception {
    public a(String message) {
        super(message);
    }

    public a(Throwable cause) {
        super(cause);
    }
}
