/*
 * Computes AES-CMAC tags of up to 16 bytes. The constructor checks the key size and derives two
 * subkeys by encrypting a zero block and doubling. computeTag chains the message blocks through
 * AES in ECB mode and mixes one subkey into the last block.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import mac.MacFunction;

/**
 * Implementation of the CMAC algorithm (also known as OMAC1) for AES.
 */
public final class AesCmac implements MacFunction {
  private final SecretKey key;
  private byte[] subkey1;
  private byte[] subkey2;

  /** Construct a key instance from {@code key}. */
  public AesCmac(byte[] key) throws GeneralSecurityException {
    AesKeySize.validate(key.length);
    this.key = new SecretKeySpec(key, "AES");
    deriveSubkeys();
  }

  private void deriveSubkeys() throws GeneralSecurityException {
    Cipher cipher = newAesCipher();
    cipher.init(Cipher.ENCRYPT_MODE, key);
    subkey1 = CmacBytes.doubleBlock(cipher.doFinal(new byte[16]));
    subkey2 = CmacBytes.doubleBlock(subkey1);
  }

  private static Cipher newAesCipher() throws GeneralSecurityException {
    return (Cipher) CipherProvider.factory.create("AES/ECB/NoPadding");
  }

  @Override
  public byte[] computeTag(byte[] data, int outputLength) throws GeneralSecurityException {
    if (outputLength > 16) {
      throw new InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes");
    }

    Cipher cipher = newAesCipher();
    cipher.init(Cipher.ENCRYPT_MODE, key);
    // Empty input still counts as one block. A full last block is XORed with subkey1, while a
    // partial or empty one is padded and XORed with subkey2. For example, 20 bytes gives two
    // blocks, with bytes 16 to 19 padded and mixed with subkey2. 32 bytes also gives two blocks,
    // with bytes 16 to 31 mixed with subkey1.
    int blockCount = Math.max(1, (int) Math.ceil(data.length / 16.0));
    byte[] paddedLastBlock =
        blockCount * 16 == data.length
            ? ByteArrays.xor(data, (blockCount - 1) * 16, subkey1, 0, 16)
            : ByteArrays.xor(
                CmacBytes.pad(Arrays.copyOfRange(data, (blockCount - 1) * 16, data.length)),
                subkey2);
    byte[] state = new byte[16];
    // Each of the first blockCount-1 blocks is XORed into the state and encrypted. The final
    // encryption of the prepared last block is then cut to outputLength bytes.
    for (int i = 0; i < blockCount - 1; i++) {
      state = cipher.doFinal(ByteArrays.xor(state, 0, data, i * 16, 16));
    }
    return Arrays.copyOf(
        cipher.doFinal(ByteArrays.xor(paddedLastBlock, state)), outputLength);
  }
}
