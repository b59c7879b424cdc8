package com.a.a.b;

/** Stand-in for the cloud-storage SDK's unlinked exception (obfuscated com.a.a.b.j): a call made while the session is not linked. */
public class j extends a {
    public j() {
        super("Session not linked");
    }
}
