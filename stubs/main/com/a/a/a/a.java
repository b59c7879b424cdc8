package com.a.a.a;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for the cloud-storage SDK's auth session (obfuscated com.a.a.a.a). There is no account
 * service: the session is a local folder (root), and linking hands out a token pair that the app
 * keeps to link again on its next start. a() unlinks.
 */
public class a {
    public final File root;
    private String key;
    private String secret;
    private boolean authorized;

    public a(File root) {
        this.root = root;
    }

    /** Starts the sign-in; the local folder needs no account, so it is granted at once. */
    public void startAuthentication(android.content.Context context) {
        authorized = true;
    }

    public boolean authenticationSuccessful() {
        return authorized;
    }

    /** Links the session after a successful sign-in. */
    public void finishAuthentication() {
        if (!authorized) {
            throw new IllegalStateException("Authentication not finished");
        }
        authorized = false;
        root.mkdirs();
        setAccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
    }

    /** Links with a token pair kept from an earlier sign-in. */
    public void setAccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    /** The token pair {key, secret}, or null when not linked. */
    public String[] getAccessTokenPair() {
        return isLinked() ? new String[] { key, secret } : null;
    }

    public boolean isLinked() {
        return key != null && secret != null;
    }

    public void a() {
        key = null;
        secret = null;
        authorized = false;
    }
}
