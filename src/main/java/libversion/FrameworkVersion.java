package libversion;

import i00.m;

/** Exposes runtime version information. */
public abstract class FrameworkVersion {

  /** @return A description of the current runtime version, or null if it is not available. */
  public static String describeRuntime() {
    try {
      // A NoClassDefFoundError here yields null instead of propagating.
      return m.o.toString();
    } catch (NoClassDefFoundError err) {
      return null;
    }
  }
}
