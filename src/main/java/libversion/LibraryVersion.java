package libversion;

/**
 * Value class that describes the library name and the current version.
 *
 */
abstract class LibraryVersion {

  /**
   * Only factory. A null name or version throws NullPointerException.
   */
  static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersionValue(libraryName, version);
  }

  public abstract String getLibraryName();

  public abstract String getVersion();
}
