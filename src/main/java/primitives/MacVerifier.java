package primitives;

import java.security.GeneralSecurityException;

/** A MAC of fixed tag size: computes the tag of some data and checks a given tag against it. */
public interface MacVerifier {
    byte[] computeTag(byte[] data) throws GeneralSecurityException;

    /** Throws when tag is not the tag of data. */
    void verify(byte[] tag, byte[] data) throws GeneralSecurityException;
}
