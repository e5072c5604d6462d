package app.crypto;

import java.security.GeneralSecurityException;
import java.util.Arrays;

abstract class Poly1305 {

  /**
   * Computes a Poly1305 tag, given a one-time {@code key} and the message {@code data}.
   *
   * @param key the 32-byte one-time key
   * @throws IllegalArgumentException if the key length is not 32 bytes.
   * @return the 16-byte tag
   */
  static byte[] computeTag(byte[] key, byte[] data) {
    // The first 16 key bytes become r after clamping; the last 16 are s, which is added to the
    // result at the end.
    if (key.length != 32) {
      throw new IllegalArgumentException("The key length in bytes must be 32.");
    }

    // r &= 0xffffffc0ffffffc0ffffffc0fffffff
    long r0 = loadLimb(key, 0, 0) & 0x3ffffff;
    // Each limb holds 26 bits: limb i takes bits 26i to 26i+25, so limb 1 reads bytes 3 to 6
    // shifted right by 2.
    long r1 = loadLimb(key, 3, 2) & 0x3ffff03;
    long r2 = loadLimb(key, 6, 4) & 0x3ffc0ff;
    long r3 = loadLimb(key, 9, 6) & 0x3f03fff;
    long r4 = loadLimb(key, 12, 8) & 0x00fffff;

    // Multiples of 5 used for the reduction modulo 2^130 - 5.
    long s1 = r1 * 5;
    long s2 = r2 * 5;
    long s3 = r3 * 5;
    long s4 = r4 * 5;

    // The accumulator limbs are rotated: h4 holds bits 0 to 25 and h0 holds bits 26 to 51, with
    // h1, h2 and h3 above them, as the block addition below shows.
    long h0 = 0;
    long h1 = 0;
    long h2 = 0;
    long h3 = 0;
    long h4 = 0;

    // Seventeen bytes, so the 1 marker after a full 16-byte block lands at index 16, which is bit
    // 128 of the block value.
    byte[] buffer = new byte[17];
    // With empty data the loop never runs, h stays zero and the tag equals s.
    for (int j = 0; j < data.length; j += 16) {
      copyBlock(buffer, data, j);
      
      long t0 = h4 + loadLimb(buffer, 0, 0);  // Add the next block.
      long t1 = h0 + loadLimb(buffer, 3, 2);
      long t2 = h1 + loadLimb(buffer, 6, 4);
      long t3 = h2 + loadLimb(buffer, 9, 6);
      // Limb 4 starts at bit 104, so shifting the marker byte left by 24 puts it at bit 128.
      long t4 = h3 + ((loadLimb(buffer, 12, 8) | (((long) buffer[16]) << 24)));
    
      // Products reaching 2^130 or beyond use s = 5r, since 2^130 is congruent to 5 modulo the
      // prime.
      long d0 = t0 * r0 + t1 * s4 + t2 * s3 + t3 * s2 + t4 * s1;
      long d1 = t0 * r1 + t1 * r0 + t2 * s4 + t3 * s3 + t4 * s2 + (d0 >> 26);
      long d2 = t0 * r2 + t1 * r1 + t2 * r0 + t3 * s4 + t4 * s3 + (d1 >> 26);
      h1 = d2 & 0x3ffffff;
      long d3 = t0 * r3 + t1 * r2 + t2 * r1 + t3 * r0 + t4 * s4 + (d2 >> 26);
      h2 = d3 & 0x3ffffff;
      long d4 = t0 * r4 + t1 * r3 + t2 * r2 + t3 * r1 + t4 * r0 + (d3 >> 26);
      h3 = d4 & 0x3ffffff;
      
      // A carry out of the top limb is worth 2^130, so it folds back into the lowest limb times 5.
      long x0 = (d0 & 0x3ffffff) + 5 * (d4 >> 26);
      h4 = x0 & 0x3ffffff;
      h0 = (d1 & 0x3ffffff) + (x0 >> 26);
    }

    // Carry (h1, h2, h3, h4, h0) around
    long c;
    c = h1 + (h0 >> 26);
    h1 = c & 0x3ffffff;
    c = h2 + (c >> 26);
    h2 = c & 0x3ffffff;
    c = h3 + (c >> 26);
    h3 = c & 0x3ffffff;
    
    c = h4 + (c >> 26) * 5;
    h4 = c & 0x3ffffff;
    h0 = (h0 & 0x3ffffff) + (c >> 26);

    // Compute g = h + 5 - 2^130, carried through the limbs.
    long g0 = h4 + 5;
    long g1 = (g0 >> 26) + h0;
    long g2 = h1 + (g1 >> 26);
    long g3 = h2 + (g2 >> 26);
    long g4 = h3 + (g3 >> 26) - (1 << 26);

    // Keep h if g is negative, g otherwise.
    long mask = (g4 >> (64 - 1));
    long nmask = ~mask;
    long limb0 = h4 & mask | g0 & 0x3ffffff & nmask;
    long limb1 = g1 & 0x3ffffff & nmask | h0 & mask;
    long limb2 = g2 & 0x3ffffff & nmask | h1 & mask;
    long limb3 = g3 & 0x3ffffff & nmask | h2 & mask;
    long limb4 = h3 & mask | g4 & nmask;

    // Repack the five 26-bit limbs into four 32-bit words, add s word by word with carry, and drop
    // any carry past 128 bits.
    long f0 = ((limb0 | (limb1 << 26)) & 0xffffffffL) + readUnsignedInt(key, 16);
    long f1 = (((limb1 >> 6) | (limb2 << 20)) & 0xffffffffL) + readUnsignedInt(key, 20) + (f0 >> 32);
    long f2 = (((limb2 >> 12) | (limb3 << 14)) & 0xffffffffL) + readUnsignedInt(key, 24) + (f1 >> 32);
    long f3 =
        ((((limb3 >> 18) | (limb4 << 8)) & 0xffffffffL) + readUnsignedInt(key, 28) + (f2 >> 32))
            & 0xffffffffL;

    byte[] out = new byte[16];
    writeLittleEndian(out, f0 & 0xffffffffL, 0);
    writeLittleEndian(out, f1 & 0xffffffffL, 4);
    writeLittleEndian(out, f2 & 0xffffffffL, 8);
    writeLittleEndian(out, f3, 12);
    return out;
  }

  /**
   * Copies the {@code input} data from the {@code offset} into {@code block}, sets to 1 the
   * byte following the copied data and zeroes the rest of {@code block}.
   *
   * @param block the destination block
   * @param input the original data
   * @param offset the offset in the original data
   */
  private static void copyBlock(byte[] block, byte[] input, int offset) {
    int length = Math.min(16, input.length - offset);
    System.arraycopy(input, offset, block, 0, length);
    // The marker byte goes right after the data; for example, a 5-byte tail sets index 5 and
    // zeroes indexes 6 to 16.
    block[length] = 1;
    if (length != 16) {
      Arrays.fill(block, length + 1, block.length, (byte) 0);
    }
  }

  private static long loadLimb(byte[] in, int index, int shift) {
    // Reads four bytes starting at index, so index + 3 must lie within in.
    return ((readUnsignedInt(in, index) >> shift) & 0x3ffffff);
  }

  private static long readUnsignedInt(byte[] bytes, int offset) {
    int bytes0To3 =
        bytes[offset] & 0xff
            | ((bytes[offset + 1] & 0xff) << 8)
            | ((bytes[offset + 2] & 0xff) << 16)
            | ((bytes[offset + 3] & 0xff) << 24);
    return bytes0To3 & 0xffffffffL;
  }

  private static void writeLittleEndian(byte[] output, long value, int offset) {
    for (int i = 0; i < 4; i++) {
      output[offset + i] = (byte) ((value >> (8 * i)) & 0xffL);
    }
  }

  /**
   * Verifies that {@code mac} is the result of the Poly1305 computation over {@code data} with
   * the one-time key {@code key}.
   *
   * @param key the raw key used to compute the MAC
   * @param data the data
   * @param mac the expected MAC
   * @throws GeneralSecurityException if {@code mac} is not equal to the result of the Poly1305
   *     computation over {@code data}
   */
  static void verifyTag(byte[] key, byte[] data, byte[] mac) throws GeneralSecurityException {
    if (!ByteArrays.isEqual(computeTag(key, data), mac)) {
      throw new GeneralSecurityException("invalid MAC");
    }
  }
}
