package com.a.a.b;

/** Stand-in for the cloud-storage SDK's partial-transfer exception (obfuscated com.a.a.b.e): an upload aborted or cut short. */
public class e extends a {
    public e(String message) {
        super(message);
    }
}
