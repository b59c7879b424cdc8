package com.a.a.b;

/** Stand-in for the cloud-storage SDK's parse error (obfuscated com.a.a.b.d); the local folder never raises it. */
public class d extends a {
    public d(String message) {
        super(message);
    }
}
