package app.crypto;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * Interface for decrypting the segments of a streaming ciphertext.
 */
public interface StreamSegmentDecrypter {
  /** Initializes this instance with {@code ciphertextPrefix} and {@code key}. */
  public void init(ByteBuffer ciphertextPrefix, byte[] key)
      throws GeneralSecurityException;

  /**
   * Decrypts a segment of ciphertext and writes the result into {@code plaintext}.
   *
   * @throws java.security.GeneralSecurityException if the ciphertext segment cannot be decrypted.
   */
  public void decryptSegment(
      ByteBuffer ciphertext, int position, boolean isLastSegment, ByteBuffer plaintext)
      throws GeneralSecurityException;
}
