package app.crypto;

import java.security.SecureRandom;

/**
 * Generates random bytes with a separate {@link SecureRandom} instance for each thread.
 */
public abstract class RandomBytes {
  /**
   * One generator per thread, so threads never share a SecureRandom.
   */
  private static final ThreadLocal randoms = new ThreadLocal() {
    @Override
    protected SecureRandom initialValue() {
      return newSecureRandom();
    }
  };

  private static SecureRandom newSecureRandom() {
    SecureRandom random = new SecureRandom();
    // Drawing once makes seeding happen when the instance is created rather than on its first use.
    random.nextLong();
    return random;
  }

  public static byte[] randomBytes(int n) {
    byte[] bytes = new byte[n];
    ((SecureRandom) randoms.get()).nextBytes(bytes);
    return bytes;
  }
}
