package com.a.a.b;

import java.io.IOException;

/** Stand-in for the cloud-storage SDK's I/O exception (obfuscated com.a.a.b.b). */
public class b extends a {
    public b(IOException cause) {
        super(cause);
    }
}
