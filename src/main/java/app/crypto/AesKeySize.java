/*
 * Rejects any AES key length other than 16 or 32 bytes by throwing a checked exception whose
 * message names the length given.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;

/** The AES key sizes the MACs accept: 16 or 32 bytes. */
final class AesKeySize {
    private AesKeySize() {}

    /**
     * For example, 24 (a 192-bit key) throws, while 16 and 32 return normally.
     */
    static void validate(int sizeInBytes) throws InvalidAlgorithmParameterException {
        if (sizeInBytes != 16 && sizeInBytes != 32) {
            throw new InvalidAlgorithmParameterException(
                    "invalid key size " + sizeInBytes + "; only 128-bit and 256-bit AES keys are supported");
        }
    }
}
