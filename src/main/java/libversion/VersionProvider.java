package libversion;

/**
 * An interface for components that can report client library's version info.
 */
public interface VersionProvider {
  /**
   * Returns a string that identifies the client libraries and their versions.
   *
   * @return Version info string.
   */
  String getVersionInfo();
}
