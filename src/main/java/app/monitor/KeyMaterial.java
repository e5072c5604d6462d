package app.monitor;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the agent's hidden database key material (EncryptedDatabaseHelper reads
 * encodedKey as the SQLCipher password). It decodes nothing: it hands on an opaque placeholder
 * value, its own name, as the app's decryptor stand-ins hand on theirs.
 */
public final class KeyMaterial {

    public static final byte[] encodedKey = "encodedKey".getBytes(StandardCharsets.UTF_8);

    private KeyMaterial() {
    }
}
