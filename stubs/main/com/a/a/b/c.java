package com.a.a.b;

/** Stand-in for the cloud-storage SDK's server error (obfuscated com.a.a.b.c), with its HTTP-like code a (404 not found, ...). */
public class c extends a {
    public final int a;

    public c(int code, String message) {
        super(message);
        this.a = code;
    }
}
