package app.crypto;

import java.util.Arrays;

/** The block operations of CMAC (RFC 4493) on 16-byte blocks. */
final class CmacBytes {
    private CmacBytes() {}

    /** The block shifted left by one bit; when its top bit was set, the low byte is XORed with 0x87. */
    static byte[] doubleBlock(byte[] block) {
        byte[] res = new byte[16];
        for (int i = 0; i < 15; i++) {
            res[i] = (byte) ((block[i] << 1) ^ ((block[i + 1] & 0xff) >>> 7));
        }
        res[15] = (byte) ((block[15] << 1) ^ ((block[0] & 0x80) != 0 ? 0x87 : 0));
        return res;
    }

    /** A partial last block padded to 16 bytes: a 0x80 byte after the data, then zeros. */
    static byte[] pad(byte[] x) {
        if (x.length >= 16) {
            throw new IllegalArgumentException("not a partial block");
        }
        byte[] result = Arrays.copyOf(x, 16);
        result[x.length] = (byte) 0x80;
        return result;
    }
}
