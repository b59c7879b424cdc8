package com.a.a.b;

/** Stand-in for the cloud-storage SDK's SSL exception (obfuscated com.a.a.b.h); the local folder never raises it. */
public class h extends a {
    public h(String message) {
        super(message);
    }
}
