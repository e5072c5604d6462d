package mac;

import java.security.GeneralSecurityException;

/** A MAC whose tag can be cut to any length up to its full size (AesCmac gives at most 16 bytes). */
public interface MacFunction {
    byte[] computeTag(byte[] data, int outputLength) throws GeneralSecurityException;
}
