package app.crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import primitives.MacVerifier;
import mac.MacFunction;

/**
 * Implementation of a MAC (Message Authentication Code) truncated to a fixed number of bytes.
 */
public class TruncatedMac implements MacVerifier {
  private final MacFunction mac;
  private final int tagSize;

  /**
   * Creates a new instance with the primitive {@code mac} having a tag size of
   * {@code tagSizeInBytes} bytes.
   *
   * Throws: GeneralSecurityException if {@code tagSizeInBytes} is too small
   *     or {@code mac} cannot compute a tag of that size.
   */
  public TruncatedMac(MacFunction mac, int tagSizeInBytes) throws GeneralSecurityException {
    this.mac = mac;
    this.tagSize = tagSizeInBytes;
    // Tags shorter than 10 bytes are refused. The trial tag over empty data then makes
    // construction fail if mac rejects this length, as AesCmac does above 16.
    if (tagSizeInBytes < 10) {
      throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
    }
    // Check that the MAC is valid.
    mac.computeTag(new byte[0], this.tagSize);
  }

  @Override
  public void verify(byte[] tag, byte[] data) throws GeneralSecurityException {
    // Recomputes the tag at tagSize and compares it with the given one.
    if (!ByteArrays.isEqual(computeTag(data), tag)) {
      throw new GeneralSecurityException("invalid MAC");
    }
  }

  @Override
  public byte[] computeTag(byte[] data) throws GeneralSecurityException {
    return mac.computeTag(data, tagSize);
  }
}
