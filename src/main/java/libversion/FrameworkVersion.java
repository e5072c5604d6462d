package libversion;

import kotlin.KotlinVersion;

/** Exposes runtime version information. */
public abstract class FrameworkVersion {

  /** @return A description of the current runtime version, or null if it is not available. */
  public static String describeRuntime() {
    try {
      // A NoClassDefFoundError here yields null instead of propagating.
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError err) {
      return null;
    }
  }
}
