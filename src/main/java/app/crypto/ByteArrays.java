package app.crypto;

import java.security.MessageDigest;

/** Byte array helpers of the MACs: a comparison in constant time and XOR of equal-length runs. */
final class ByteArrays {
    private ByteArrays() {}

    /** True when both arrays hold the same bytes; the time taken does not depend on where they differ. */
    static boolean isEqual(byte[] x, byte[] y) {
        return MessageDigest.isEqual(x, y);
    }

    /** XOR of x[offsetX..offsetX+len) and y[offsetY..offsetY+len), as a new array of len bytes. */
    static byte[] xor(byte[] x, int offsetX, byte[] y, int offsetY, int len) {
        if (len < 0 || x.length - len < offsetX || y.length - len < offsetY) {
            throw new IllegalArgumentException("offsets and length run past an array");
        }
        byte[] res = new byte[len];
        for (int i = 0; i < len; i++) {
            res[i] = (byte) (x[i + offsetX] ^ y[i + offsetY]);
        }
        return res;
    }

    static byte[] xor(byte[] x, byte[] y) {
        if (x.length != y.length) {
            throw new IllegalArgumentException("arrays of different lengths");
        }
        return xor(x, 0, y, 0, x.length);
    }
}
