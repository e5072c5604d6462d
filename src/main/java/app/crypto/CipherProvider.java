package app.crypto;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

/** Where the MACs get their ciphers: the platform's providers, by transformation name. */
final class CipherProvider {
    private CipherProvider() {}

    static final Factory factory = Cipher::getInstance;

    interface Factory {
        Object create(String transformation) throws GeneralSecurityException;
    }
}
