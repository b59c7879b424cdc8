package com.a.a;

import java.io.FilterInputStream;
import java.io.InputStream;

/** Stand-in for the cloud-storage SDK's file download stream (obfuscated com.a.a.d). */
public class d_2 extends FilterInputStream {
    d_2(InputStream in) {
        super(in);
    }
}
